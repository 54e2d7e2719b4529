// Stand-in for the IDE platform's action that may run while indexing, the thread its update runs on, and its event form.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext

abstract class DumbAwareAction : AnAction() {
  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  abstract override fun actionPerformed(e: AnActionEvent)

  override fun actionPerformed(dataContext: DataContext) {
    val event = AnActionEvent(templatePresentation.clone(), dataContext)
    update(event)
    if (event.presentation.isEnabled) actionPerformed(event)
  }
}
