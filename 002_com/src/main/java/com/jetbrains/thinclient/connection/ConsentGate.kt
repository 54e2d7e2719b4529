package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

/** Lets the frontend share a project's data with its backend only once the user has consented for that project. */
object ConsentGate {
  /** Set to true on a project when the user consents. */
  val CONSENTED: Key<Boolean> = Key("ConsentGate.consented")

  fun isAllowed(project: Project): Boolean = project.getUserData(CONSENTED) == true
}
