// Stand-in for the IDE platform's IDE view: the directories a view offers to actions that create files.
package com.intellij.ide

interface IdeView {
  fun getDirectories(): Array<com.intellij.psi.PsiDirectory>
}
