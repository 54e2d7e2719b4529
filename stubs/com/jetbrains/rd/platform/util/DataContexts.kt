// Stand-in for the IDE platform's data-context helpers: the project a data context names.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

fun DataContext.getProject(): Project? = getData(CommonDataKeys.PROJECT)
