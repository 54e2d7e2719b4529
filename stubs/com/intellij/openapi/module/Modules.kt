// Stand-in for the IDE platform's modules: a project's modules, the files each holds, their lookup and grouping.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Module(val project: Project, val name: String, val moduleFilePath: String) {
  val files: MutableSet<VirtualFile> = ConcurrentHashMap.newKeySet()
}

class ModuleManager private constructor() {
  val modules = CopyOnWriteArrayList<Module>()

  companion object {
    private val managers = ConcurrentHashMap<Project, ModuleManager>()

    @JvmStatic
    fun getInstance(project: Project): ModuleManager = managers.computeIfAbsent(project) { ModuleManager() }
  }
}

object ModuleUtilCore {
  /**
   * Only files put in a module's set are found in this stub; the platform finds the module from
   * the project's content roots.
   */
  @JvmStatic
  fun findModuleForFile(file: VirtualFile, project: Project): Module? = ModuleManager.getInstance(project).modules.firstOrNull { file in it.files }

  @JvmStatic
  fun findModuleForPsiElement(element: PsiElement): Module? =
    ((element as? PsiFileSystemItem)?.virtualFile ?: element.containingFile?.virtualFile)?.let { findModuleForFile(it, element.project) }
}

class ModuleGrouper private constructor(private val project: Project) {
  val allModules: List<Module>
    get() = ModuleManager.getInstance(project).modules.toList()

  companion object {
    @JvmStatic
    fun instanceFor(project: Project): ModuleGrouper = ModuleGrouper(project)
  }
}
