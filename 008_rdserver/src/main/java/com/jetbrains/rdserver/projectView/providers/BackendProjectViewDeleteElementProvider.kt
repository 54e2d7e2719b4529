package com.jetbrains.rdserver.projectView.providers

import com.intellij.openapi.actionSystem.DeleteProvider

/** Deletes what a client selected in its project view. */
object BackendProjectViewDeleteElementProvider : DeleteProvider
