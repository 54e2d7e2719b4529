package com.jetbrains.thinclient.termination

import com.intellij.openapi.extensions.ExtensionPointName

/**
 * Holds the extension point name under which [TerminationCustomizer] implementations are registered.
 */
object TerminationActionRegistry {
  val extensionPoint: ExtensionPointName<TerminationCustomizer> =
    ExtensionPointName.create(decode("".toCharArray()))

  // XOR-decodes an embedded string with a seed and a 7-entry repeating mask
  private fun decode(chars: CharArray): String {
    for (index in chars.indices) {
      val mask = when (index % 7) {
        0 -> 25
        1 -> 65
        2 -> 67
        3 -> 77
        4 -> 106
        5 -> 83
        else -> 67
      }
      chars[index] = (chars[index].code xor (1 xor mask)).toChar()
    }
    return String(chars).intern()
  }
}
