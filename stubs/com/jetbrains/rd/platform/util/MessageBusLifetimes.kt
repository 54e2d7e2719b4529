// Stand-in for the protocol library's platform helper: subscribing to a message-bus topic for a lifetime.
package com.jetbrains.rd.platform.util

import com.intellij.util.messages.MessageBus
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

fun <L : Any> MessageBus.subscribe(lifetime: Lifetime, topic: Topic<L>, listener: L) {
  if (lifetime.onTerminationIfAlive { unsubscribe(topic, listener) }) subscribe(topic, listener)
}
