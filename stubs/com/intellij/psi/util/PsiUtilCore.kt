// Stand-in for the IDE platform's psi lookup: the file or directory item of a virtual file, as registered.
package com.intellij.psi.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem
import java.util.concurrent.ConcurrentHashMap

object PsiUtilCore {
  private val items = ConcurrentHashMap<VirtualFile, PsiFileSystemItem>()

  @JvmStatic
  fun register(item: PsiFileSystemItem) { items[item.virtualFile] = item }

  @JvmStatic
  fun findFileSystemItem(project: Project?, file: VirtualFile?): PsiFileSystemItem? =
    file?.let { items[it] }?.takeIf { project == null || it.project == project }
}
