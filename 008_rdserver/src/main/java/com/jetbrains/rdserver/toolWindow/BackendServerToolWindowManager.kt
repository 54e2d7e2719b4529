/*
 * Tracks tool windows per client, keyed first by client id and then by window id, along with each
 * client's single active window id. Lookups by id resolve against ClientId.current, so activate,
 * show, hide and unregister must run under the client's id. A registered window is dropped, and
 * its disposable disposed, when the lifetime passed at registration ends. Activating or showing
 * creates the window's content on demand and changes the state in the client's model.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** The host's tool-window manager: besides the host's own tool windows, each client's tool windows, shown as their models. */
class BackendServerToolWindowManager(@Suppress("unused") private val project: Project) : ToolWindowManager() {
  private class Entry(val toolWindow: BackendToolWindow, val model: BeToolWindow)

  private val clientWindows = ConcurrentHashMap<ClientId, ConcurrentHashMap<String, Entry>>()
  /**
   * Holds at most one active id per client; the entry is removed only if it still names the window
   * being hidden or removed.
   */
  private val activeIds = ConcurrentHashMap<ClientId, String>()

  /** Creates [session]'s tool window [id], shown to its client as [model]; it is removed when [lifetime] ends. */
  fun registerBackendToolWindow(session: ClientProjectSession, id: String, model: BeToolWindow,
                                factory: ToolWindowFactory?, lifetime: Lifetime): BackendToolWindow {
    val toolWindow = BackendToolWindow(id, session, model, factory, lifetime)
    /**
     * The entry is stored before init runs, so lookups made during init already find the window.
     */
    clientWindows.getOrPut(session.clientId) { ConcurrentHashMap() }[id] = Entry(toolWindow, model)
    /**
     * Termination callbacks may run without the client's id current, so unregistering is wrapped
     * in it.
     */
    lifetime.onTermination { ClientId.withClientId(session.clientId) { unregisterToolWindow(id) } }
    toolWindow.init()
    return toolWindow
  }

  private fun entry(id: String): Entry? = clientWindows[ClientId.current]?.get(id)

  /** [session]'s backend tool window [id], if its client has one. */
  fun getBackendToolWindow(session: ClientProjectSession, id: String): BackendToolWindow? = clientWindows[session.clientId]?.get(id)?.toolWindow

  fun isActiveToolWindow(id: String): Boolean = activeIds[ClientId.current] == id

  fun activateToolWindow(id: String, runnable: Runnable?, @Suppress("UNUSED_PARAMETER") autoFocusContents: Boolean) {
    val entry = entry(id) ?: return
    entry.toolWindow.createContentIfNeeded()
    entry.model.state.set(BeToolWindowState.Active)
    // Replaces any earlier active id, since each client has one active window.
    activeIds[ClientId.current] = id
    // Runs the runnable later on the UI thread rather than inside this call.
    if (runnable != null) ApplicationManager.getApplication().invokeLater(runnable)
  }

  fun showToolWindow(id: String) {
    val entry = entry(id) ?: return
    entry.toolWindow.createContentIfNeeded()
    // A window that is already visible keeps its current state, so an active one is not changed to
    // Shown.
    if (!entry.toolWindow.isVisible) entry.model.state.set(BeToolWindowState.Shown)
  }

  fun hideToolWindow(id: String, @Suppress("UNUSED_PARAMETER") hideSide: Boolean) {
    val entry = entry(id) ?: return
    entry.model.state.set(BeToolWindowState.Hidden)
    // The two-argument remove clears the active id only when it is this window's, so hiding
    // another window leaves it.
    activeIds.remove(ClientId.current, id)
  }

  fun unregisterToolWindow(id: String) {
    // A second call for the same id finds nothing and returns.
    val entry = clientWindows[ClientId.current]?.remove(id) ?: return
    activeIds.remove(ClientId.current, id)
    Disposer.dispose(entry.toolWindow.disposable)
  }

  /** The host's own tool window [id], if it has one. */
  fun getHostToolWindow(id: String): ToolWindow? = getToolWindow(id)
}
