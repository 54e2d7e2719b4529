package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Provides a project's quick documentation targets; each new target's lifetime ends the previous one's. */
class ThinClientEditorDocumentationTargetProvider(val project: Project) {
  private var current: LifetimeDefinition? = null

  val nextLifetime: Lifetime
    @Synchronized get() {
      current?.terminate()
      return project.lifetime.createNested().also { current = it }
    }
}
