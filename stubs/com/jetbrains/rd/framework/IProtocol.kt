// Stand-in for the remote protocol library's protocol: it holds the protocol's model extensions by type.
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

interface IProtocol {
  fun <T : Any> getOrCreateExtension(kclass: KClass<T>, create: () -> T): T
}
