package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

/** A client's remote settings pages: their lifetimes end with it; it keeps the last shown host components of each project. */
class ThinClientRemoteSettingsManager : Disposable {
  private val caches = ConcurrentHashMap<Any, FixedSizeFifoDeque>()

  /** The cache of [project]'s components (of the application's when null). */
  fun getDirectTransferComponentsCache(project: Project?): FixedSizeFifoDeque = caches.getOrPut(project ?: this) { FixedSizeFifoDeque(CACHE_SIZE) }

  override fun dispose() {
    caches.clear()
  }

  /** The last [size] components put first; one pushed out is dropped and its release action runs. */
  class FixedSizeFifoDeque(private val size: Int) {
    private val entries = ArrayDeque<Pair<JComponent, () -> Unit>>()

    fun contains(component: JComponent): Boolean = synchronized(entries) { entries.any { it.first === component } }

    fun remove(component: JComponent) {
      synchronized(entries) { entries.removeAll { it.first === component } }
    }

    fun putAsFirst(component: JComponent, release: () -> Unit) {
      val dropped = synchronized(entries) {
        entries.removeAll { it.first === component }
        entries.addFirst(component to release)
        if (entries.size > size) entries.removeLast() else null
      }
      dropped?.second?.invoke()
    }
  }

  companion object {
    private const val CACHE_SIZE = 10

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager = session.getService(ThinClientRemoteSettingsManager::class.java)
  }
}
