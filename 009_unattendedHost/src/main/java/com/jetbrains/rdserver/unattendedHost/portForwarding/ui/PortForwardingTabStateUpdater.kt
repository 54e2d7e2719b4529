/*
 * Mirrors per-client port forwarding events into the UI model of a port forwarding tab. Each
 * listener callback first drops ports for which ForwardedPortUtil.isNonUserTcpPort returns true.
 * It then finds the matching row through findForwardedPortUiDataForPort, which picks one of the
 * state's three lists by the port's configuration and matches on target port number. The callback
 * then creates, removes or updates that row. Log text comes from a string table unpacked once in
 * the companion object and decoded on demand by decryptString, which caches each entry by slot.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * The lifetime is handed to every row this listener creates. The state holds the row lists that
 * every callback reads and changes. No callback reads clientAppSession, so events are matched by
 * port alone.
 */
class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) :
  PerClientPortListener {
  companion object {
    /**
     * Built during companion initialisation, before any decryptString call can run, because it is
     * declared first.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, one slot for each of the 13 table entries.
     */
    private val decryptedStrings = arrayOfNulls<String>(13)
    private val logger = Logger.getInstance(PortForwardingTabStateUpdater.Companion::class.java)

    // Unpacks the string table: each block is a run of length-prefixed segments, the first length given up front
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(13)
      var count = 0
      // Each triple holds a packed block, the length of its first segment and a per-block seed.
      // count runs on across both blocks, so the second block's entries follow the first block's
      // in the table.
      for ((packed, firstLength, seed) in listOf(Triple("", 8, 53), Triple("", 13, 30))) {
        var length = firstLength
        var start = 0
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // The mask depends on the position within the segment, not within the block, so every
            // segment restarts the mask cycle at position 0.
            chars[j] = (chars[j].code xor (seed xor segmentMask(j))).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          // Once a segment ends exactly at the end of the block, the loop stops. Otherwise the
          // next char is read as the next segment's length and then skipped.
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      return strings
    }

    /**
     * The cycle has period 7, so positions 0, 7 and 14 of a segment all get the same mask.
     */
    private fun segmentMask(position: Int): Int = when (position % 7) {
      0 -> 83
      1 -> 49
      2 -> 20
      3 -> 4
      4 -> 48
      5 -> 9
      else -> 70
    }

    // Decodes a table entry with a rolling key derived from the call-site values, caching the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits select the slot, and it must fall within the 13-entry table. Two
      // calls that map to the same slot share one result.
      val slot = (index xor key xor 0xfffff4e5.toInt()) and 0xffff
      val cached = decryptedStrings[slot]
      // A cached entry is returned before seed or key are looked at, so a later call that reaches
      // the same slot with other values still gets the first result.
      if (cached != null) return cached
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char picks the offset, so the entry's own first char is
      // part of its key.
      val offset = keyOffset(chars[0].code and 0xff)
      val mixed = seed xor key
      // Even positions use the low byte of seed xor key and odd positions use the second byte,
      // each less the offset and taken modulo 256. For example, a low byte of 10 with an offset of
      // 71 gives -61, which is corrected to 195.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key rotates right by 3 within a byte: 0x01 becomes 0x20, because 1 shl 5 = 32. It
          // is then mixed with the char just decoded. Each stream therefore depends on every
          // earlier char of its own parity, so an entry can only be decoded from position 0
          // onwards.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }

    /**
     * A fixed byte-to-byte lookup. Inputs 0 to 254 are listed one by one and any other value, here
     * only 255 after masking, falls to the default.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 71
      1 -> 92
      2 -> 165
      3 -> 145
      4 -> 202
      5 -> 140
      6 -> 134
      7 -> 0
      8 -> 243
      9 -> 64
      10 -> 105
      11 -> 4
      12 -> 55
      13 -> 170
      14 -> 98
      15 -> 152
      16 -> 100
      17 -> 189
      18 -> 18
      19 -> 46
      20 -> 94
      21 -> 223
      22 -> 79
      23 -> 56
      24 -> 158
      25 -> 252
      26 -> 3
      27 -> 237
      28 -> 48
      29 -> 109
      30 -> 183
      31 -> 228
      32 -> 87
      33 -> 131
      34 -> 230
      35 -> 143
      36 -> 26
      37 -> 217
      38 -> 205
      39 -> 167
      40 -> 142
      41 -> 29
      42 -> 144
      43 -> 35
      44 -> 171
      45 -> 117
      46 -> 175
      47 -> 215
      48 -> 20
      49 -> 179
      50 -> 30
      51 -> 246
      52 -> 139
      53 -> 247
      54 -> 130
      55 -> 54
      56 -> 61
      57 -> 45
      58 -> 7
      59 -> 238
      60 -> 195
      61 -> 200
      62 -> 106
      63 -> 91
      64 -> 208
      65 -> 184
      66 -> 181
      67 -> 11
      68 -> 214
      69 -> 63
      70 -> 166
      71 -> 211
      72 -> 101
      73 -> 99
      74 -> 58
      75 -> 226
      76 -> 2
      77 -> 188
      78 -> 80
      79 -> 161
      80 -> 84
      81 -> 70
      82 -> 219
      83 -> 78
      84 -> 162
      85 -> 182
      86 -> 248
      87 -> 37
      88 -> 186
      89 -> 66
      90 -> 103
      91 -> 185
      92 -> 164
      93 -> 116
      94 -> 9
      95 -> 44
      96 -> 201
      97 -> 77
      98 -> 107
      99 -> 50
      100 -> 10
      101 -> 180
      102 -> 1
      103 -> 33
      104 -> 163
      105 -> 72
      106 -> 32
      107 -> 8
      108 -> 40
      109 -> 41
      110 -> 210
      111 -> 31
      112 -> 22
      113 -> 172
      114 -> 168
      115 -> 120
      116 -> 133
      117 -> 220
      118 -> 244
      119 -> 225
      120 -> 241
      121 -> 47
      122 -> 138
      123 -> 229
      124 -> 114
      125 -> 232
      126 -> 93
      127 -> 115
      128 -> 51
      129 -> 112
      130 -> 196
      131 -> 212
      132 -> 59
      133 -> 104
      134 -> 204
      135 -> 176
      136 -> 62
      137 -> 86
      138 -> 213
      139 -> 193
      140 -> 16
      141 -> 255
      142 -> 38
      143 -> 128
      144 -> 17
      145 -> 75
      146 -> 67
      147 -> 192
      148 -> 149
      149 -> 178
      150 -> 148
      151 -> 253
      152 -> 65
      153 -> 69
      154 -> 81
      155 -> 6
      156 -> 203
      157 -> 5
      158 -> 83
      159 -> 13
      160 -> 236
      161 -> 39
      162 -> 122
      163 -> 156
      164 -> 82
      165 -> 239
      166 -> 187
      167 -> 150
      168 -> 251
      169 -> 15
      170 -> 73
      171 -> 95
      172 -> 108
      173 -> 118
      174 -> 216
      175 -> 102
      176 -> 97
      177 -> 209
      178 -> 177
      179 -> 136
      180 -> 154
      181 -> 221
      182 -> 23
      183 -> 89
      184 -> 234
      185 -> 124
      186 -> 60
      187 -> 125
      188 -> 227
      189 -> 49
      190 -> 174
      191 -> 155
      192 -> 121
      193 -> 141
      194 -> 68
      195 -> 146
      196 -> 190
      197 -> 21
      198 -> 242
      199 -> 52
      200 -> 74
      201 -> 110
      202 -> 111
      203 -> 76
      204 -> 197
      205 -> 235
      206 -> 173
      207 -> 157
      208 -> 250
      209 -> 233
      210 -> 254
      211 -> 88
      212 -> 96
      213 -> 151
      214 -> 191
      215 -> 199
      216 -> 90
      217 -> 123
      218 -> 169
      219 -> 159
      220 -> 198
      221 -> 12
      222 -> 147
      223 -> 231
      224 -> 85
      225 -> 24
      226 -> 132
      227 -> 207
      228 -> 126
      229 -> 245
      230 -> 206
      231 -> 153
      232 -> 218
      233 -> 28
      234 -> 42
      235 -> 194
      236 -> 57
      237 -> 34
      238 -> 36
      239 -> 249
      240 -> 135
      241 -> 240
      242 -> 19
      243 -> 25
      244 -> 14
      245 -> 137
      246 -> 53
      247 -> 113
      248 -> 127
      249 -> 160
      250 -> 224
      251 -> 129
      252 -> 43
      253 -> 222
      254 -> 119
      else -> 27
    }
  }

  override fun portAdded(clientAppSession: ClientAppSession, port: ForwardedPort) {
    // The same filter opens every callback, so those ports never get a row and are never updated.
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // While the state reports that it is saving, additions are dropped rather than queued. A port
    // added during that window gets no row from this callback.
    if (state.isSaving) return

    // Duplicate guard: a port whose target number already matches a row in its list is not added a
    // second time.
    if (findForwardedPortUiDataForPort(port) != null) {
      return
    }

    // The new row is bound to this updater's lifetime, not to the session that reported the port.
    val newPortData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
    state.addForwardedPort(newPortData)
  }

  override fun portRemoved(clientAppSession: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // toInt keeps only the low 32 bits of the Long.
    val key = 70599282207808L.toInt()
    val portData = findForwardedPortUiDataForPort(port)
    if (portData == null) {
      // A removal for a port with no row is logged and ignored, so repeated removals do no harm.
      logger.info(decryptString(1390205091, -1390197783, key))
      return
    }
    state.removeForwardedPort(portData)
  }

  override fun nameChanged(clientAppSession: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val portData = findForwardedPortUiDataForPort(port) ?: return

    // A null name is shown as an empty string. The safe call skips rows without a name property.
    portData.nameProperty?.set(newName ?: "")
  }

  override fun descriptionChanged(
    clientAppSession: ClientAppSession,
    port: ForwardedPort,
    oldDescription: String?,
    newDescription: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val portData = findForwardedPortUiDataForPort(port) ?: return

    portData.descriptionProperty?.set(newDescription ?: "")
  }

  override fun iconChanged(clientAppSession: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // A null icon leaves the current icon unchanged, unlike the name, description and tooltip
    // callbacks, which clear to an empty string.
    if (newIcon == null) return

    val portData = findForwardedPortUiDataForPort(port) ?: return

    portData.statusProperty?.icon?.set(newIcon)
  }

  override fun tooltipChanged(
    clientAppSession: ClientAppSession,
    port: ForwardedPort,
    oldTooltip: String?,
    newTooltip: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val portData = findForwardedPortUiDataForPort(port) ?: return

    portData.tooltipProperty?.set(newTooltip ?: "")
  }

  override fun becameReadOnly(clientAppSession: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val key = 68379003608325L.toInt()
    val portData = findForwardedPortUiDataForPort(port)
    if (portData == null) {
      logger.info(decryptString(1170713063, -1170726582, key))
      return
    }

    // Unlike the other updates, these two properties are set without a safe call. The reason
    // replaces any tooltip, and a later tooltipChanged replaces it in turn.
    portData.isReadOnlyProperty.set(true)
    portData.tooltipProperty.set(reason ?: "")
  }

  override fun exposedUrlChanged(clientAppSession: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val portData = findForwardedPortUiDataForPort(port) ?: return

    // The exposed URL is written into the local port value column, so that cell shows the URL
    // instead of a number.
    portData.localPortValueProperty?.set(newUrl)
  }

  override fun stateChanged(clientAppSession: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val portData = findForwardedPortUiDataForPort(port)
    if (portData != null) {
      // All state-driven fields are derived inside the row itself. A port that has no row is
      // ignored without a log entry.
      portData.updateStateDependentData(newState)
    }
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    val key = 121979037604199L.toInt()
    // The list is chosen by configuration in a fixed order: the per-client reversed check comes
    // before the exposed check, and anything else counts as a direct forward.
    val targetList = when {
      isPerClientReversedForwardedPort(port.configuration) -> state.reverseForwardPorts
      isExposedPort(port.configuration) -> state.exposedPorts
      else -> state.directForwardPorts
    }

    // find returns the first row that matches, so if two rows share a target number, only the
    // earlier one is ever updated.
    val portDataToUpdate = targetList.find { portData ->
      val remotePort = portData.forwardedPortProperty.value
      // A row matches either through its bound port or through the text of its remote port column.
      // For example, a row with no bound port but remote text "8080" still matches a port whose
      // target number is 8080.
      return@find remotePort?.targetPortNumber == port.targetPortNumber ||
        portData.remotePortValueProperty.value.toIntOrNull() == port.targetPortNumber
    }

    // Runs on every lookup, hits included. When nothing matches, both values print as "null"
    // through string concatenation.
    logger.info(decryptString(-1966396024, 1966379000, key) + portDataToUpdate?.name +
                decryptString(-1966396023, -1966403549, key) + portDataToUpdate?.forwardedPortProperty?.value)

    return portDataToUpdate
  }
}
