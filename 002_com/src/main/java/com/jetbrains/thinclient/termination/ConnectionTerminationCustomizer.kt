package com.jetbrains.thinclient.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connection.ConnectionStateSignals
import kotlinx.coroutines.flow.first

/**
 * Termination customizer that waits for the first disconnect signal from [ConnectionStateSignals]
 * and returns a [ClientDisconnectedAction] for it.
 */
class ConnectionTerminationCustomizer : TerminationCustomizer {
  override suspend fun getTerminationActionSuspending(): TerminationAction =
    TerminationSignalFlow(
      ConnectionStateSignals.terminationSourceHolder
        .getValue()
        .disconnects
        .asFlow()
    ).first()
}
