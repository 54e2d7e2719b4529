package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A client's connection to the host's shared windows while [lifetime] lives: the panels bound to it and the images
 * the client holds in its cache. The controller's connection is the one windows are bound to.
 */
class LuxHostConnection(val lifetime: Lifetime, val session: ClientAppSession, val isControllerConnection: Boolean) {
  private val panels = ConcurrentHashMap<Int, LxPanel>()
  private val cachedItems: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  init {
    allInstances.add(this)
    lifetime.onTermination { allInstances.remove(this) }
    if (isControllerConnection) {
      controllerInstance = this
      lifetime.onTermination { if (controllerInstance === this) controllerInstance = null }
      LuxHostService.getInstance().attachConnection(this)
    }
  }

  /** Shows [adapter]'s panel [model] to the client while [lifetime] lives; draws go through the returned adapter. */
  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter {
    panels.addUnique(lifetime, adapter.luxId, model)
    return LuxGraphicsAdapter(this, adapter)
  }

  internal fun addToCache(item: Int) {
    cachedItems.add(item)
  }

  fun removeItemsFromCache(items: List<Int>) {
    cachedItems.removeAll(items.toSet())
  }

  override fun toString(): String = "LuxHostConnection(${session.clientId}, controller=$isControllerConnection)"

  companion object {
    @Volatile
    var controllerInstance: LuxHostConnection? = null
      private set

    val allInstances: MutableList<LuxHostConnection> = CopyOnWriteArrayList()
  }
}
