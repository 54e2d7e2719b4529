package com.jetbrains.rd.platform.codeWithMe.guard

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The property's current value and then each change, for as long as the collector runs. */
internal class ThreadSafePropertyFlow(property: ThreadSafeProperty) : Flow<ConnectionState> by callbackFlow({
  val subscription = LifetimeDefinition()
  property.advise(subscription) { trySend(it) }
  awaitClose { subscription.terminate() }
})
