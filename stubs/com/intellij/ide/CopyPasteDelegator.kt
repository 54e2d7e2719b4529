// Stand-in for the IDE platform's copy-paste delegator: copy, cut and paste of a view's selected elements.
package com.intellij.ide

import com.intellij.openapi.actionSystem.CopyProvider
import com.intellij.openapi.actionSystem.CutProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PasteProvider
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import javax.swing.JComponent

open class CopyPasteDelegator(val project: Project, val component: JComponent) {
  open fun getSelectedElements(dataContext: DataContext): Array<out PsiElement> = emptyArray()

  /** Copies or cuts the selected elements into [clipboard]. */
  inner class Provider : CopyProvider, CutProvider, PasteProvider {
    fun performCopy(dataContext: DataContext) { clipboard = getSelectedElements(dataContext).toList() to false }
    fun performCut(dataContext: DataContext) { clipboard = getSelectedElements(dataContext).toList() to true }
  }

  val copyProvider: CopyProvider = Provider()
  val cutProvider: CutProvider = copyProvider as CutProvider
  val pasteProvider: PasteProvider = copyProvider as PasteProvider

  companion object {
    /** The copied elements and whether they were cut. */
    @Volatile var clipboard: Pair<List<PsiElement>, Boolean> = emptyList<PsiElement>() to false
  }
}
