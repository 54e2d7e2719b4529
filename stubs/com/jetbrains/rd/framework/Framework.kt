// Stand-in for the remote protocol library's framework types: entity ids and the protocol, which holds its model extensions by type.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IScheduler
import kotlin.reflect.KClass

data class RdId(val hash: Long)

interface IProtocol {
  val scheduler: IScheduler

  fun <T : Any> getOrCreateExtension(kclass: KClass<T>, create: () -> T): T
}

/** A protocol whose model extensions are created once per type. */
class Protocol(override val scheduler: IScheduler) : IProtocol {
  private val extensions = java.util.concurrent.ConcurrentHashMap<KClass<*>, Any>()

  override fun <T : Any> getOrCreateExtension(kclass: KClass<T>, create: () -> T): T =
    kclass.javaObjectType.cast(extensions.computeIfAbsent(kclass) { create() })
}
