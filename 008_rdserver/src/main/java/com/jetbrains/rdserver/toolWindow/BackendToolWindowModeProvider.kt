package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.wm.ToolWindowManager

/** How a tool window reaches a session's client: as a backend tool window of that client, or not at all. */
enum class BackendToolWindowMode {
  Backend, Unsupported;

  val isUnsupported: Boolean
    get() = this == Unsupported
}

object BackendToolWindowModeProvider {
  /** [Backend] when [session]'s client has a backend tool window [id] in the project's manager, else [Unsupported]. */
  fun getBackendToolWindowMode(id: String, session: ClientProjectSession): BackendToolWindowMode {
    val manager = ToolWindowManager.getInstance(session.project) as? BackendServerToolWindowManager
    return if (manager?.getBackendToolWindow(session, id) != null) BackendToolWindowMode.Backend else BackendToolWindowMode.Unsupported
  }
}
