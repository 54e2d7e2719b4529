// Stand-in for the IDE platform's project view module helpers: module groups and the module a node's value stands in.
package com.intellij.ide.projectView.impl

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

class ModuleGroup(val groupPath: List<String>) {
  companion object {
    @JvmField val ARRAY_DATA_KEY = DataKey<Array<ModuleGroup>>("moduleGroup.array.key")
  }
}

/** The module [value] is, or the module its element lies in. */
fun moduleContext(project: Project, value: Any?): Module? = when (value) {
  is Module -> value.takeIf { it.project == project }
  is PsiElement -> ModuleUtilCore.findModuleForPsiElement(value)
  else -> null
}

fun moduleContexts(project: Project, values: Array<out Any>): List<Module> = values.mapNotNull { moduleContext(project, it) }.distinct()
