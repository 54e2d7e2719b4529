// Stand-in for the remote UI library's converter storage: per client, the Swing components shown to it and their ids.
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage {
  private val components = ConcurrentHashMap<Int, Component>()
  private val models = ConcurrentHashMap<Int, Any>()

  /** Keeps [component], shown to the client as [model], under a new id while [lifetime] lives. */
  fun storeComponent(component: Component, model: Any, lifetime: Lifetime): Int {
    val id = lastId.incrementAndGet()
    components[id] = component
    models[id] = model
    lifetime.onTermination { components.remove(id); models.remove(id) }
    return id
  }

  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  fun idOf(component: Component): Int? = components.entries.firstOrNull { it.value === component }?.key

  companion object {
    private val lastId = AtomicInteger()

    @JvmStatic
    fun getInstance(session: ClientAppSession): ConverterStorage = session.getService(ConverterStorage::class.java)

    /** The id under which [session]'s client knows [component], if it was shown to it. */
    @JvmStatic
    fun getComponentId(component: Component?, session: ClientAppSession): Int? = component?.let { getInstance(session).idOf(it) }
  }
}
