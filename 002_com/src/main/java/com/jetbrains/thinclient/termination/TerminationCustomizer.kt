package com.jetbrains.thinclient.termination

/**
 * Supplies the action that the thin client runs when the current connection terminates.
 */
interface TerminationCustomizer {

  /**
   * Waits for a termination signal and returns the action that should be executed once the current connection
   * terminates.
   */
  suspend fun getTerminationActionSuspending(): TerminationAction

  companion object {
    val HOLDER = TerminationActionRegistry
  }
}
