// Stand-in for the IDE platform's psi helpers: the parsed file an editor shows, registered per editor.
package com.intellij.psi.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

object PsiUtilBase {
  private val files = java.util.concurrent.ConcurrentHashMap<Editor, PsiFile>()

  @JvmStatic
  fun setPsiFileInEditor(editor: Editor, file: PsiFile) { files[editor] = file }

  @JvmStatic
  fun getPsiFileInEditor(editor: Editor, project: Project): PsiFile? = files[editor]?.takeIf { it.project == project }
}
