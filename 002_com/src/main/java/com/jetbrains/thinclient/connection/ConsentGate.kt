package com.jetbrains.thinclient.connection

import com.intellij.ide.gdpr.ConsentOptions
import com.intellij.openapi.project.Project

/**
 * Lets the frontend share a project's data with its backend only once the user has accepted the consents that the
 * consent dialogs record in the consent store: with none recorded, or one not yet accepted, nothing is shared.
 */
object ConsentGate {
  fun isAllowed(project: Project): Boolean {
    val consents = ConsentOptions.getInstance().getConsents { true }
    return consents.first.isNotEmpty() && !consents.second
  }
}
