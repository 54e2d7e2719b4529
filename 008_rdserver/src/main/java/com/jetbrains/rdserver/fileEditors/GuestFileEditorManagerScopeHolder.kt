package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/** The project's scope for the coroutines of the clients' editor composites; ends with the project. */
@Service(Service.Level.PROJECT)
class GuestFileEditorManagerScopeHolder(private val project: Project) : Disposable {
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())

  override fun dispose() = coroutineScope.cancel()
}
