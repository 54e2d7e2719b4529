package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.thinclient.termination.TerminationAction

/** Publishes the actions to run when the client's connection ends. */
class TerminationSignalSource {
  val disconnects: Signal<TerminationAction> = Signal()

  /** Holds the source of the current connection. */
  class Holder {
    @Volatile
    private var source = TerminationSignalSource()

    fun getValue(): TerminationSignalSource = source

    fun setValue(source: TerminationSignalSource) {
      this.source = source
    }
  }

  companion object {
    val currentSourceHolder: Holder = Holder()
  }
}

/** The connection's signals under the name the termination customizer uses; hands on to [TerminationSignalSource]. */
object ConnectionStateSignals {
  val terminationSourceHolder: TerminationSignalSource.Holder
    get() = TerminationSignalSource.currentSourceHolder
}
