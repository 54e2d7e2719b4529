// Stand-in for the IDE platform's lifetime of a project (ends with the project; the stand-in host never closes one).
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.WeakHashMap

private val projectLifetimes = WeakHashMap<Project, LifetimeDefinition>()

val Project.lifetime: Lifetime
  get() = synchronized(projectLifetimes) { projectLifetimes.getOrPut(this) { LifetimeDefinition() } }
