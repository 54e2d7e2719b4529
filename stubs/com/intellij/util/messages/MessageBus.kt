// Stand-in for the IDE platform's message bus: delivers to the listeners subscribed to a topic.
package com.intellij.util.messages

import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class Topic<L : Any>(val displayName: String, val listenerClass: Class<L>)

class MessageBus {
  private val listeners = HashMap<Topic<*>, CopyOnWriteArrayList<Any>>()

  fun <L : Any> subscribe(topic: Topic<L>, listener: L) {
    synchronized(listeners) { listeners.getOrPut(topic) { CopyOnWriteArrayList() }.add(listener) }
  }

  fun <L : Any> unsubscribe(topic: Topic<L>, listener: L) {
    synchronized(listeners) { listeners[topic]?.remove(listener) }
  }

  fun connect(): MessageBusConnection = MessageBusConnection(this)

  /** A connection whose subscriptions end when [parent] is disposed. */
  fun connect(parent: com.intellij.openapi.Disposable): MessageBusConnection =
    MessageBusConnection(this).also { connection -> com.intellij.openapi.util.Disposer.register(parent) { connection.disconnect() } }

  fun simpleConnect(): MessageBusConnection = MessageBusConnection(this)

  @Suppress("UNCHECKED_CAST")
  fun <L : Any> syncPublisher(topic: Topic<L>): L {
    val cls = topic.listenerClass
    return Proxy.newProxyInstance(cls.classLoader, arrayOf(cls)) { proxy, method, args ->
      if (method.declaringClass == Any::class.java) {
        return@newProxyInstance when (method.name) {
          "hashCode" -> System.identityHashCode(proxy)
          "equals" -> proxy === args?.get(0)
          else -> topic.displayName
        }
      }
      val targets = synchronized(listeners) { listeners[topic]?.toList() ?: emptyList() }
      for (target in targets) {
        // Here a listener that throws ends delivery, and the publisher gets its exception wrapped
        // in an UndeclaredThrowableException. The platform's bus still calls the remaining
        // listeners.
        method.invoke(target, *(args ?: emptyArray()))
      }
      null
    } as L
  }
}

class MessageBusConnection(private val bus: MessageBus) {
  private val subscriptions = CopyOnWriteArrayList<() -> Unit>()

  fun <L : Any> subscribe(topic: Topic<L>, listener: L) {
    bus.subscribe(topic, listener)
    subscriptions.add { bus.unsubscribe(topic, listener) }
  }

  fun disconnect() = subscriptions.forEach { it() }.also { subscriptions.clear() }
}
