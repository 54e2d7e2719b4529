/*
 * Validates a requested forwarded port against the ports already forwarded, returning a
 * PortForwardingResult for the first problem found or null when the port is acceptable.
 * validatePort chooses a validator from the configuration kind. Global and per-client direct
 * ports, and per-client reversed ports, go through a range check, then a duplicate check through
 * ForwardedPortsFilter, then a cyclic-forwarding check. Exposed ports only get the range check.
 * Message texts for errors and logging are stored encoded, unpacked once when the object
 * initializes and decoded lazily into a per-index cache.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

internal object ForwardedPortValidator {
  /**
   * Filled once during object initialization, before any decryptString call can read it;
   * decryptString computes indices into this array.
   */
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache of decoded texts, with the same eight slots and indexing as encryptedStrings; a null
   * slot means that text has not been decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(8)
  private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val configuration = port.configuration
    // Branch order matters: a configuration matching more than one predicate goes to the first
    // matching branch, and one matching none makes error throw IllegalStateException with its
    // class name appended.
    return when {
      configuration.isGlobalForwardedPort() -> validateDirectPort(ports, port)
      configuration.isPerClientDirectForwardedPort() -> validateDirectPort(ports, port)
      configuration.isPerClientReversedForwardedPort() -> validateReversePort(ports, port)
      configuration.isExposedPort() -> {
        validateExposedPort(port)
      }
      else -> error(
        decryptString(-2038269570 - -22906, 2038269570 - 10080, 43286937110306L.toInt()) +
          configuration::class.simpleName
      )
    }
      .also { result ->
        if (logger.isDebugEnabled) {
          // Every outcome is logged, including null for an acceptable port, and the message is
          // built only when debug logging is enabled.
          logger.debug(
            decryptString(-2038269570 - -22907, -2038269570 - -23169, 43286937110306L.toInt()) + result
          )
        }
      }
  }

  /** Checks that port number is in valid range */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    // Returns PortOutOfValidRange carrying the rejected number and the configured range, or null
    // when in range; for instance, with a range of 1..65535, 0 is rejected and 80 passes.
    val validPortRange = PortForwardingConfiguration.getValidPortsRange()
    if (portNumber !in validPortRange) {
      return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.getValidPortsRange())
    }
    return null
  }

  /** Validates that forwarding port can be forwarded without collisions with the current state */
  private fun validateDirectPort(
    ports: List<ForwardedPort>,
    directPort: ForwardedPort,
  ): PortForwardingResult? {
    // Guards against a configuration of the wrong kind reaching this validator; require throws
    // IllegalArgumentException whose message ends with the configuration's class name.
    require(
      directPort.configuration.isGlobalForwardedPort() ||
        directPort.configuration.isPerClientDirectForwardedPort()
    ) {
      decryptString(-1680186330 - 2422, -1680186330 - 13646, 64427124199276L.toInt()) +
        directPort.configuration.javaClass.simpleName
    }
    // For a direct port the target number is the backend side, and all three checks below test it.
    val backendPort = directPort.targetPortNumber

    // check port number range
    validatePortInRange(backendPort)?.let {
      // Non-local return: each check returns as soon as it fails, so only the first failure is
      // reported and later checks are skipped.
      return it
    }

    // check port with port number is already forwarded
    if (with(ForwardedPortsFilter) { ports.filterBackendForwardedPorts(backendPort) }.isNotEmpty()) {
      // A number already forwarded yields PortAlreadyForwarded even if it would also form a cycle,
      // because the cycle check runs later.
      return PortForwardingResult.PortAlreadyForwarded(backendPort)
    }

    // check cyclic forwarding is unavailable
    if (isBackendCyclicForwarding(ports, backendPort)) {
      return PortForwardingResult.CyclicForwardingError(backendPort)
    }

    return null
  }

  /** Validates that reversed port can be forwarded without collisions with the current state */
  private fun validateReversePort(
    ports: List<ForwardedPort>,
    reversePort: ForwardedPort,
  ): PortForwardingResult? {
    // Same guard as validateDirectPort, but only per-client reversed configurations pass.
    require(reversePort.configuration.isPerClientReversedForwardedPort()) {
      decryptString(-2069857440 - -36479, -2069857440 - -38710, 24303150128130L.toInt()) +
        reversePort.configuration.javaClass.simpleName
    }
    // For a reversed port the target number is the frontend side; the checks mirror
    // validateDirectPort using the frontend filters.
    val frontendPort = reversePort.targetPortNumber

    // check port number range
    validatePortInRange(frontendPort)?.let {
      return it
    }

    // check port with port number is already forwarded
    if (with(ForwardedPortsFilter) { ports.filterFrontendForwardedPorts(frontendPort) }.isNotEmpty()) {
      return PortForwardingResult.PortAlreadyForwarded(frontendPort)
    }

    // check cyclic forwarding is unavailable
    if (isFrontendCyclicForwarding(ports, frontendPort)) {
      return PortForwardingResult.CyclicForwardingError(frontendPort)
    }

    return null
  }

  /** Validates that exposed port can be exposed without collisions with the current state */
  private fun validateExposedPort(exposedPort: ForwardedPort): PortForwardingResult? {
    require(exposedPort.configuration.isExposedPort()) {
      decryptString(-1048560000 - -11267, -1048560000 - 2045, 39877722783581L.toInt()) +
        exposedPort.configuration::class.simpleName
    }
    // No duplicate or cycle check runs for exposed ports, so the range result is the whole
    // verdict.
    return validatePortInRange(exposedPort.targetPortNumber)
  }

  /** Checks that port forwarding or re-forwarding of this port not cause cyclic forwarding. */
  private fun isCyclicForwarding(ports: List<ForwardedPort>, newPortNumber: Int): Boolean =
    isBackendCyclicForwarding(ports, newPortNumber) ||
      isFrontendCyclicForwarding(ports, newPortNumber)

  /**
   * Reports a cycle when some DIRECT port selected by target number portNumber and some REVERSED
   * port selected by counterpart number portNumber cross each other. Either list being empty ends
   * the search early, so the pairwise loop runs only when both sides have candidates.
   */
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val filteredBackendDirectPorts =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(
        PortDirectionType.DIRECT,
        portNumber,
      ) }
    if (filteredBackendDirectPorts.isEmpty()) {
      return false
    }
    val filteredReverseAppPorts =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(
        PortDirectionType.REVERSED,
        portNumber,
      ) }
    if (filteredReverseAppPorts.isEmpty()) {
      return false
    }
    for (directPort in filteredBackendDirectPorts) {
      for (reversePort in filteredReverseAppPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true  // such ports allow creating of cyclic forwarding
        }
      }
    }

    return false
  }

  /**
   * Mirror of isBackendCyclicForwarding with the roles swapped: DIRECT ports are selected by
   * counterpart number and REVERSED ports by target number.
   */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    val filteredFrontDirectPorts =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(
        PortDirectionType.DIRECT,
        portNumber,
      ) }
    if (filteredFrontDirectPorts.isEmpty()) {
      return false
    }
    val filteredReverseAppPorts =
      with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(
        PortDirectionType.REVERSED,
        portNumber,
      ) }
    if (filteredReverseAppPorts.isEmpty()) {
      return false
    }
    for (directPort in filteredFrontDirectPorts) {
      for (reversePort in filteredReverseAppPorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true  // such ports allow creating of cyclic forwarding
        }
      }
    }

    return false
  }

  /**
   * Both numbers must cross. A direct port with target 8080 and counterpart 9000, paired with a
   * reversed port with target 9000 and counterpart 8080, returns true. If the reversed target were
   * 9001, the second comparison fails and the result is false.
   */
  private fun isPortsCauseCyclicForwarding(
    directPort: ForwardedPort,
    reversePort: ForwardedPort,
  ): Boolean {
    if (directPort.targetPortNumber != reversePort.counterpartPortNumber) {
      return false
    }
    return directPort.counterpartPortNumber == reversePort.targetPortNumber
  }

  // Splits the packed literals into length-prefixed parts and removes the per-part XOR mask
  private fun unpackStrings(): Array<String?> {
    // Eight slots in total serve both packed inputs; count keeps running across them, so the
    // second input's parts follow on after the first input's.
    val strings = arrayOfNulls<String>(8)
    var count = 0
    // Each triple holds the packed text, the length of its first part and the key mixed into every
    // mask.
    for ((packed, firstLength, key) in listOf(Triple("", 5, 110), Triple("", 'C'.code, 116))) {
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every seven positions and restarts at position zero for each part.
          val mask = when (i % 7) { 0 -> 32; 1 -> 48; 2 -> 45; 3 -> 18; 4 -> 85; 5 -> 53; else -> 27 }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        // Parts are stored in the order they are unpacked, which is the order decryptString's
        // index addresses.
        strings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) break
        // After the first part, each part is preceded by one character whose code is that part's
        // length; offset then moves past this prefix to the part's text.
        length = packed[offset].code
        offset++
      }
    }
    return strings
  }

  // Decrypts the stored string selected by id and seed; results are cached by index
  private fun decryptString(id: Int, key: Int, seed: Int): String {
    // The id and seed select the slot. The result must fall in 0..7, because both arrays have
    // eight slots, and the slot must hold an unpacked entry, or the !! below throws.
    val index = (id xor seed xor 0x55d8) and 0xffff
    // Cached texts return early, so a slot is decoded once and then reused.
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first encoded character picks a shift from the table, and the else
    // branch covers 255.
    val shift = when (chars[0].code and 0xff) {
      0 -> 160; 1 -> 194; 2 -> 150; 3 -> 24; 4 -> 2; 5 -> 105; 6 -> 162; 7 -> 92; 8 -> 221; 9 -> 192
      10 -> 69; 11 -> 229; 12 -> 8; 13 -> 191; 14 -> 147; 15 -> 142; 16 -> 197; 17 -> 134; 18 -> 121; 19 -> 45
      20 -> 43; 21 -> 202; 22 -> 153; 23 -> 103; 24 -> 122; 25 -> 227; 26 -> 32; 27 -> 149; 28 -> 172; 29 -> 137
      30 -> 35; 31 -> 127; 32 -> 84; 33 -> 183; 34 -> 102; 35 -> 242; 36 -> 222; 37 -> 243; 38 -> 91; 39 -> 106
      40 -> 138; 41 -> 89; 42 -> 196; 43 -> 81; 44 -> 156; 45 -> 178; 46 -> 231; 47 -> 79; 48 -> 27; 49 -> 208
      50 -> 154; 51 -> 234; 52 -> 36; 53 -> 230; 54 -> 113; 55 -> 159; 56 -> 204; 57 -> 219; 58 -> 170; 59 -> 193
      60 -> 135; 61 -> 228; 62 -> 152; 63 -> 123; 64 -> 235; 65 -> 213; 66 -> 104; 67 -> 10; 68 -> 158; 69 -> 177
      70 -> 212; 71 -> 85; 72 -> 124; 73 -> 237; 74 -> 210; 75 -> 33; 76 -> 57; 77 -> 77; 78 -> 58; 79 -> 189
      80 -> 11; 81 -> 51; 82 -> 157; 83 -> 239; 84 -> 174; 85 -> 53; 86 -> 62; 87 -> 78; 88 -> 136; 89 -> 173
      90 -> 25; 91 -> 13; 92 -> 99; 93 -> 116; 94 -> 141; 95 -> 206; 96 -> 112; 97 -> 140; 98 -> 40; 99 -> 15
      100 -> 220; 101 -> 198; 102 -> 47; 103 -> 244; 104 -> 181; 105 -> 42; 106 -> 44; 107 -> 164; 108 -> 187; 109 -> 17
      110 -> 214; 111 -> 76; 112 -> 87; 113 -> 66; 114 -> 167; 115 -> 37; 116 -> 109; 117 -> 246; 118 -> 224; 119 -> 200
      120 -> 12; 121 -> 199; 122 -> 195; 123 -> 46; 124 -> 215; 125 -> 155; 126 -> 5; 127 -> 30; 128 -> 209; 129 -> 125
      130 -> 41; 131 -> 168; 132 -> 34; 133 -> 217; 134 -> 80; 135 -> 7; 136 -> 3; 137 -> 238; 138 -> 126; 139 -> 108
      140 -> 93; 141 -> 96; 142 -> 254; 143 -> 67; 144 -> 185; 145 -> 233; 146 -> 201; 147 -> 151; 148 -> 74; 149 -> 86
      150 -> 59; 151 -> 49; 152 -> 97; 153 -> 88; 154 -> 139; 155 -> 146; 156 -> 56; 157 -> 190; 158 -> 39; 159 -> 26
      160 -> 115; 161 -> 232; 162 -> 83; 163 -> 205; 164 -> 245; 165 -> 107; 166 -> 94; 167 -> 117; 168 -> 68; 169 -> 31
      170 -> 71; 171 -> 14; 172 -> 186; 173 -> 98; 174 -> 90; 175 -> 6; 176 -> 73; 177 -> 248; 178 -> 101; 179 -> 163
      180 -> 182; 181 -> 61; 182 -> 1; 183 -> 129; 184 -> 250; 185 -> 253; 186 -> 128; 187 -> 166; 188 -> 241; 189 -> 184
      190 -> 251; 191 -> 148; 192 -> 225; 193 -> 207; 194 -> 130; 195 -> 131; 196 -> 119; 197 -> 252; 198 -> 203; 199 -> 65
      200 -> 50; 201 -> 180; 202 -> 161; 203 -> 120; 204 -> 111; 205 -> 176; 206 -> 249; 207 -> 82; 208 -> 179; 209 -> 236
      210 -> 240; 211 -> 52; 212 -> 171; 213 -> 144; 214 -> 60; 215 -> 188; 216 -> 22; 217 -> 54; 218 -> 18; 219 -> 247
      220 -> 145; 221 -> 100; 222 -> 55; 223 -> 110; 224 -> 226; 225 -> 64; 226 -> 28; 227 -> 114; 228 -> 118; 229 -> 4
      230 -> 95; 231 -> 223; 232 -> 29; 233 -> 132; 234 -> 21; 235 -> 169; 236 -> 165; 237 -> 0; 238 -> 175; 239 -> 255
      240 -> 133; 241 -> 63; 242 -> 70; 243 -> 19; 244 -> 143; 245 -> 9; 246 -> 23; 247 -> 16; 248 -> 216; 249 -> 218
      250 -> 38; 251 -> 48; 252 -> 75; 253 -> 72; 254 -> 211
      else -> 20
    }
    val mixed = key xor seed
    // The low and high bytes of key xor seed seed two running keys; each is reduced by shift and
    // wrapped back into 0..255 by adding 256 when negative.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate keys. After each character, its key is rotated right by
    // three bits within a byte and XORed with the decoded character, so each character depends on
    // all earlier ones of the same parity.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interned and cached so later calls for the same index return the same instance without
    // decoding again.
    val decrypted = String(chars).intern()
    decryptedStrings[index] = decrypted
    return decrypted
  }
}
