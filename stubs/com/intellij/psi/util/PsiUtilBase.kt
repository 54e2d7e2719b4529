// Stand-in for the IDE platform's psi helpers: the parsed file an editor shows (the stand-in host parses none).
package com.intellij.psi.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

object PsiUtilBase {
  @JvmStatic
  fun getPsiFileInEditor(editor: Editor, project: Project): PsiFile? = null
}
