// Stand-in for the IDE platform's intention that runs one inspection over a scope.
package com.intellij.codeInspection.actions

import com.intellij.codeInsight.intention.IntentionAction

abstract class RunInspectionIntention(private val shortName: String) : IntentionAction {
  override val text: String
    get() = shortName
}
