package com.jetbrains.thinclient.termination

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionErrorCode
import com.jetbrains.thinclient.connection.state.ConnectionRegistry

/**
 * Termination action for a client disconnect. After termination it reports a terminated
 * connection state with [ConnectionErrorCode.CLIENT_DISCONNECTED].
 */
class ClientDisconnectedAction internal constructor() : TerminationAction {
  override val message: String
    get() = PlatformFrontendSplitBundle.message(MESSAGE_KEY)

  override suspend fun runAfterTermination() {
    ConnectionRegistry.stateEmitter
      .emit(ConnectionStateKind.Terminated(ConnectionErrorCode.CLIENT_DISCONNECTED.code))
  }

  companion object {
    private val MESSAGE_KEY: String = decode("".toCharArray())

    // XOR-decodes an embedded string with a seed and a 7-entry repeating mask
    private fun decode(chars: CharArray): String {
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 7
          1 -> 88
          2 -> 81
          3 -> 63
          4 -> 117
          5 -> 116
          else -> 59
        }
        chars[index] = (chars[index].code xor (61 xor mask)).toChar()
      }
      return String(chars).intern()
    }
  }
}
