// Stand-in for the remote protocol library's framework types: entity ids and the protocol, which holds its model extensions by type.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IScheduler
import kotlin.reflect.KClass

data class RdId(val hash: Long)

interface IProtocol {
  val scheduler: IScheduler

  fun <T : Any> getOrCreateExtension(kclass: KClass<T>, create: () -> T): T
}
