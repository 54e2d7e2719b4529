// Stand-in for the IDE platform's psi elements: an element of a project, a file or directory item, a directory.
package com.intellij.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface PsiElement {
  val project: Project
  val containingFile: PsiFile?
}

interface PsiFileSystemItem : PsiElement {
  val virtualFile: VirtualFile
}

class PsiDirectory(override val project: Project, override val virtualFile: VirtualFile) : PsiFileSystemItem {
  override val containingFile: PsiFile?
    get() = null
}
