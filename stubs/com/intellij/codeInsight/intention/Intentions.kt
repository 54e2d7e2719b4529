// Stand-in for the IDE platform's intention actions: the action, its customisable form, delegates and priorities.
package com.intellij.codeInsight.intention

interface IntentionAction {
  val text: String

  fun invoke(project: com.intellij.openapi.project.Project, editor: com.intellij.openapi.editor.Editor?, file: com.intellij.psi.PsiFile)
}

interface CustomizableIntentionAction : IntentionAction {
  val isShowIcon: Boolean
  val isSelectable: Boolean
  val isShowSubmenu: Boolean
  val tooltipText: String?
}

/** An action that stands for another one. */
interface IntentionActionDelegate {
  val delegate: IntentionAction

  companion object {
    /** The innermost action behind any delegates. */
    @JvmStatic
    fun unwrap(action: IntentionAction): IntentionAction =
      if (action is IntentionActionDelegate) unwrap(action.delegate) else action
  }
}

interface PriorityAction {
  enum class Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }

  val priority: Priority
}
