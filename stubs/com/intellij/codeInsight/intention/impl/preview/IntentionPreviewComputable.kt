// Stand-in for the IDE platform's preview computation: asks the action for its preview when it can give one.
package com.intellij.codeInsight.intention.impl.preview

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/** An action that gives its own preview. */
fun interface IntentionPreviewProvider {
  fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo
}

class IntentionPreviewComputable(
  private val project: Project,
  private val action: IntentionAction,
  private val file: PsiFile,
  private val editor: Editor,
  private val fixOffset: Int,
) : java.util.concurrent.Callable<IntentionPreviewInfo> {
  override fun call(): IntentionPreviewInfo =
    (action as? IntentionPreviewProvider)?.generatePreview(project, editor, file) ?: IntentionPreviewInfo.Empty
}
