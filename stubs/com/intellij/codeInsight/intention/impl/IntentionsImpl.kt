// Stand-in for the IDE platform's intentions cached for a caret position, their items and the handler that runs one.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import javax.swing.Icon

/** One action of the menu, with the options shown in its submenu and the offset its fix applies at. */
class IntentionActionWithTextCaching(
  val action: IntentionAction,
  val optionActions: List<IntentionAction> = emptyList(),
  private val fixOffset: Int = -1,
  val icon: Icon? = null,
) {
  fun getFixOffset(): Int = fixOffset

  companion object {
    /** The shortcut bound to [action]; the stand-in host binds none. */
    @JvmStatic
    fun getShortcutSet(action: IntentionAction): ShortcutSet? = null
  }
}

/** The actions found for a caret position, by kind. */
class CachedIntentions {
  val errorFixes = LinkedHashSet<IntentionActionWithTextCaching>()
  val inspectionFixes = LinkedHashSet<IntentionActionWithTextCaching>()
  val intentions = LinkedHashSet<IntentionActionWithTextCaching>()
  val gutters = LinkedHashSet<IntentionActionWithTextCaching>()
  val notifications = LinkedHashSet<IntentionActionWithTextCaching>()

  val allActions: List<IntentionActionWithTextCaching>
    get() = (errorFixes + inspectionFixes + intentions + gutters + notifications).toList()

  fun getIcon(item: IntentionActionWithTextCaching): Icon? = item.icon
}

/** Runs a chosen action on a file and its editor. */
object ShowIntentionActionsHandler {
  @JvmStatic
  fun chooseActionAndInvoke(file: PsiFile, editor: Editor?, action: IntentionAction, text: String): Boolean {
    action.invoke(file.project, editor, file)
    return true
  }
}
