/*
 * Turns each element of any upstream flow into a new ClientDisconnectedAction by collecting
 * upstream through a TerminationEmitter wrapped around the downstream collector.
 */
package com.jetbrains.thinclient.termination

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every value of [upstream] to a [ClientDisconnectedAction].
 */
class TerminationSignalFlow(
  private val upstream: Flow<Any?>,
) : Flow<ClientDisconnectedAction> {

  override suspend fun collect(collector: FlowCollector<ClientDisconnectedAction>) {
    // Upstream values are ignored; only their arrival triggers an emission.
    upstream.collect(TerminationEmitter(collector))
  }
}
