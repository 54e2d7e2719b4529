package com.jetbrains.thinclient.termination

import com.jetbrains.rd.util.reactive.asFlow
import com.jetbrains.thinclient.connection.TerminationSignalSource
import kotlinx.coroutines.flow.first

/**
 * Termination customizer that returns the first termination action published by [TerminationSignalSource].
 */
class SignalTerminationCustomizer : TerminationCustomizer {
  override suspend fun getTerminationActionSuspending(): TerminationAction =
    TerminationSignalSource.currentSourceHolder
      .getValue()
      .disconnects
      .asFlow()
      .first()
}
