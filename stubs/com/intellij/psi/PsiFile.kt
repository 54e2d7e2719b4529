// Stand-in for the IDE platform's parsed file: the file of a project, by name and text, and the directory holding it.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

class PsiFile(
  override val project: com.intellij.openapi.project.Project,
  val name: String,
  val text: CharSequence,
  override val virtualFile: VirtualFile = fileOf(name, text),
  val containingDirectory: PsiDirectory? = null,
) : PsiFileSystemItem {
  override val containingFile: PsiFile
    get() = this
}

/** A virtual file of [fileName] holding [text]. */
private fun fileOf(fileName: String, text: CharSequence): VirtualFile = object : VirtualFile() {
  override val name: String = fileName
  override val length: Long = text.length.toLong()
}
