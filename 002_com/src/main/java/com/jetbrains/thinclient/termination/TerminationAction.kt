package com.jetbrains.thinclient.termination

/**
 * An action run after the connection has terminated, together with its [message].
 */
interface TerminationAction {
  val message: String
  suspend fun runAfterTermination()
}
