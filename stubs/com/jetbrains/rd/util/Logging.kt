// Stand-in for the remote protocol library's logger factory and its per-type statics stack.
package com.jetbrains.rd.util

import kotlin.reflect.KClass

interface ILoggerFactory {
  fun getLogger(category: String): com.intellij.openapi.diagnostic.Logger
}

class Statics<T : Any> private constructor() {
  private val stack = ArrayList<T>()

  /**
   * Returns the value and nothing pops it; the protocol library's push returns a Closeable that
   * pops.
   */
  fun push(value: T): T = synchronized(stack) { stack.add(value); value }

  fun get(): T? = synchronized(stack) { stack.lastOrNull() }

  companion object {
    private val all = HashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(kclass: KClass<T>): Statics<T> = synchronized(all) { all.getOrPut(kclass) { Statics<T>() } as Statics<T> }
  }
}

/** The protocol library's default error logger. */
object RdDefaultErrorLoggerHolder {
  val defaultErrorLogger: com.intellij.openapi.diagnostic.Logger = com.intellij.openapi.diagnostic.Logger.getInstance("rd.errors")
}

fun com.intellij.openapi.diagnostic.Logger.error(message: String?, t: Throwable?, vararg unused: Any?) = error(message, t)
