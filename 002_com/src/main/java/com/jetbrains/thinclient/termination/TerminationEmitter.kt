package com.jetbrains.thinclient.termination

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits a new [ClientDisconnectedAction] downstream for every upstream value.
 */
class TerminationEmitter<T>(
  private val downstream: FlowCollector<ClientDisconnectedAction>,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    downstream.emit(ClientDisconnectedAction())
  }
}
