/*
 * Reads frames from an owner's underlying channel and passes each one on until the session ends,
 * then shuts down the owner's channels. closeSession loops while the coroutine scope is active and
 * the channel is open. It hands every frame from FrameChannel.readFrameOf to sendFrameOf. Expected
 * shutdown exceptions are only logged, while other throwables that carry a message may be logged
 * as errors and forwarded through sendErrorOf. It then closes the underlying channel, the frame
 * send channel and the error send channel in that order. Log texts come from a companion table of
 * encoded strings that is built once at class load and decoded lazily by index.
 */
package com.jetbrains.rd.platform.codeWithMe.lifecycle

import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.Frame
import java.io.IOException
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.isActive
import tlschannel.NeedsReadException

/**
 * Keeps only the owner; every channel read, written or closed here is reached through FrameChannel
 * accessors taking that owner.
 */
internal class SessionCloser(private val owner: FrameChannel) {
  /**
   * No throwable from the read loop escapes, including CancellationException, so the three close
   * steps below run on every exit path of the loop.
   */
  suspend fun closeSession(scope: CoroutineScope) {
    logger.info("${owner.name}${decrypt(1464445110 + 6629, -1464445110 - 10758, STRING_KEY.toInt())}")
    try {
      // Both conditions are rechecked before each read, so a cancelled scope or a closed channel
      // ends the loop normally between frames.
      while (scope.isActive && FrameChannel.getChannel(owner).isOpen) {
        val frame: Frame? = FrameChannel.readFrameOf(owner)
        // A null frame is treated as end of input; the break skips straight to the close steps.
        if (frame == null) {
          logger.info("${owner.name}${decrypt(1464445110 + 6628, -1464445110 - 9560, STRING_KEY.toInt())}")
          break
        }
        FrameChannel.sendFrameOf(owner, frame)
      }
    }
    catch (ce: CancellationException) {
      // Catch order matters: ClosedByInterruptException is a subclass of ClosedChannelException in
      // java.nio, so it must be caught first to get its own log line.
      logger.info("${owner.name}${decrypt(1464445110 + 6627, -1464445110 - -10216, STRING_KEY.toInt())}")
    }
    catch (cie: ClosedByInterruptException) {
      logger.info("${owner.name}${decrypt(1464445110 + 6626, 1464445110 + 3948, STRING_KEY.toInt())}")
    }
    catch (ie: InterruptedException) {
      logger.info("${owner.name}${decrypt(1464445110 + 6633, 1464445110 + 10512, STRING_KEY.toInt())}")
    }
    catch (cce: ClosedChannelException) {
      logger.info("${owner.name}${decrypt(1464445110 + 6632, 1464445110 + 14739, STRING_KEY.toInt())}")
    }
    catch (nre: NeedsReadException) {
      logger.info("${owner.name}${decrypt(1464445110 + 6631, -1464445110 - 15345, STRING_KEY.toInt())}")
    }
    catch (t: Throwable) {
      // Fallback for anything else; the message is logged even when null. With a null message
      // nothing more is done, and a message containing the decoded marker text is also only
      // logged.
      logger.info("${owner.name}${decrypt(1464445110 + 6630, -1464445110 - 18951, STRING_KEY.toInt())}${t.message}")
      if (t.message != null && !t.message!!.contains(decrypt(1464445110 + 6621, 1464445110 - 2345, STRING_KEY.toInt()))) {
        // IOExceptions skip the error-level log but are still forwarded below like any other
        // failure.
        if (t !is IOException) {
          logger.error("${owner.name}${decrypt(1464445110 + 6620, 1464445110 + 20426, STRING_KEY.toInt())}${t.message}", t)
        }
        logger.info("${owner.name}${decrypt(1464445110 + 6619, -1464445110 - 4848, STRING_KEY.toInt())}${t.message}")
        // Sent before the error channel is closed further down, so receivers can still take this
        // error from the channel.
        FrameChannel.sendErrorOf(owner, t)
      }
    }

    // Underlying channel is closed first so no further reads happen; the log line records its
    // identity hash and open state just before closing.
    try {
      logger.info("${owner.name}${decrypt(1464445110 + 6618, -1464445110 - -3797, STRING_KEY.toInt())}${FrameChannel.getChannel(owner).hashCode()}${decrypt(1464445110 + 6625, -1464445110 - 20527, STRING_KEY.toInt())}${FrameChannel.getChannel(owner).isOpen}")
      FrameChannel.getChannel(owner).close()
    }
    catch (t: Throwable) {
      // failures while shutting down are ignored
    }

    // Closing a SendChannel lets consumers still receive buffered elements before they see the
    // close. If the object is not a SendChannel, the cast failure is caught and ignored like any
    // other close failure.
    try {
      logger.info("${owner.name}${decrypt(1464445110 + 6624, -1464445110 - -8721, STRING_KEY.toInt())}")
      (FrameChannel.getFrameChannel(owner).channel as SendChannel<*>).close()
    }
    catch (t: Throwable) {
      // failures while shutting down are ignored
    }
    // Error channel is closed last, after any sendErrorOf call in the catch above has already run.
    try {
      logger.info("${owner.name}${decrypt(1464445110 + 6623, 1464445110 + 1113, STRING_KEY.toInt())}")
      (FrameChannel.getErrorChannel(owner).channel as SendChannel<*>).close()
    }
    catch (t: Throwable) {
      // failures while shutting down are ignored
    }
  }

  companion object {
    /**
     * Shared by every SessionCloser instance.
     */
    private val logger = FrameChannel.getLogger()

    /**
     * Only the low 32 bits reach decrypt, through toInt() at each call site.
     */
    private const val STRING_KEY = 87933695956135L

    /**
     * Filled once in init with up to 16 entries that are still encoded and are indexed by decrypt.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-index cache of decoded text, null until that index is first requested.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Walks length-prefixed entries in two segments. The first entry's length is preset, and each
     * later entry is preceded by one char that holds its length. The pos++ at the top of the loop
     * steps past that char, or from -1 to 0 at the start.
     */
    init {
      val strings = arrayOfNulls<String>(16)
      var count = 0
      var data = ""
      var dataLength = "".length
      var entryLength = '+'.code
      var pos = -1
      var segmentKey = 40
      var secondSegment = false
      // each entry is prefixed by its length; two segments with different keys
      while (true) {
        pos++
        val chars = data.substring(pos, pos + entryLength).toCharArray()
        for (j in chars.indices) {
          // Mask depends only on position within the entry and repeats every 7 chars, so for
          // example j=8 uses the same mask as j=1. It is combined with the segment's key by XOR.
          val mask = when (j % 7) {
            0 -> 50
            1 -> 43
            2 -> 105
            3 -> 116
            4 -> 67
            5 -> 40
            else -> 82
          }
          chars[j] = (chars[j].code xor (segmentKey xor mask)).toChar()
        }
        // Count is shared across both segments; more than 16 entries in total would overflow the
        // array.
        strings[count++] = String(chars).intern()
        pos += entryLength
        if (pos < dataLength) {
          entryLength = data[pos].code
          continue
        }
        // After the first segment the loop restarts on the second with its own key and preset
        // first length. It breaks when the second segment runs out.
        if (secondSegment) {
          break
        }
        data = ""
        dataLength = "".length
        entryLength = '3'.code
        pos = -1
        segmentKey = 67
        secondSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(16)
    }

    /** Resolves an encoded string by index and seed, caching the result. */
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor the constant are kept, and the result must land in
      // 0..15 or the array access throws.
      val index = (id xor key xor 0xffffd63c.toInt()) and 0xffff
      // Each index is decoded once. Calls are not synchronized, so concurrent first calls may both
      // decode, and they write the same deterministic result.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Shift comes from a 256-entry table keyed by the low byte of the entry's first char; that
        // first char is itself decoded at j=0 below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 240
          1 -> 7
          2 -> 197
          3 -> 255
          4 -> 38
          5 -> 105
          6 -> 88
          7 -> 129
          8 -> 248
          9 -> 56
          10 -> 180
          11 -> 239
          12 -> 70
          13 -> 37
          14 -> 149
          15 -> 106
          16 -> 232
          17 -> 205
          18 -> 219
          19 -> 43
          20 -> 162
          21 -> 246
          22 -> 97
          23 -> 168
          24 -> 102
          25 -> 125
          26 -> 17
          27 -> 173
          28 -> 85
          29 -> 182
          30 -> 34
          31 -> 109
          32 -> 172
          33 -> 96
          34 -> 121
          35 -> 83
          36 -> 119
          37 -> 122
          38 -> 101
          39 -> 130
          40 -> 62
          41 -> 134
          42 -> 115
          43 -> 193
          44 -> 154
          45 -> 241
          46 -> 238
          47 -> 69
          48 -> 226
          49 -> 236
          50 -> 53
          51 -> 221
          52 -> 201
          53 -> 140
          54 -> 164
          55 -> 159
          56 -> 114
          57 -> 213
          58 -> 33
          59 -> 68
          60 -> 58
          61 -> 41
          62 -> 86
          63 -> 199
          64 -> 61
          65 -> 142
          66 -> 36
          67 -> 77
          68 -> 6
          69 -> 92
          70 -> 84
          71 -> 39
          72 -> 99
          73 -> 67
          74 -> 141
          75 -> 44
          76 -> 133
          77 -> 157
          78 -> 223
          79 -> 235
          80 -> 152
          81 -> 206
          82 -> 181
          83 -> 5
          84 -> 55
          85 -> 250
          86 -> 24
          87 -> 179
          88 -> 227
          89 -> 32
          90 -> 47
          91 -> 123
          92 -> 60
          93 -> 151
          94 -> 112
          95 -> 210
          96 -> 65
          97 -> 66
          98 -> 155
          99 -> 42
          100 -> 167
          101 -> 214
          102 -> 23
          103 -> 25
          104 -> 137
          105 -> 75
          106 -> 251
          107 -> 131
          108 -> 183
          109 -> 35
          110 -> 150
          111 -> 94
          112 -> 209
          113 -> 156
          114 -> 244
          115 -> 208
          116 -> 253
          117 -> 198
          118 -> 242
          119 -> 252
          120 -> 247
          121 -> 22
          122 -> 46
          123 -> 108
          124 -> 63
          125 -> 160
          126 -> 225
          127 -> 174
          128 -> 163
          129 -> 138
          130 -> 29
          131 -> 78
          132 -> 145
          133 -> 11
          134 -> 217
          135 -> 111
          136 -> 230
          137 -> 120
          138 -> 254
          139 -> 234
          140 -> 103
          141 -> 220
          142 -> 15
          143 -> 116
          144 -> 14
          145 -> 73
          146 -> 212
          147 -> 169
          148 -> 95
          149 -> 126
          150 -> 3
          151 -> 166
          152 -> 26
          153 -> 228
          154 -> 19
          155 -> 175
          156 -> 188
          157 -> 178
          158 -> 0
          159 -> 148
          160 -> 237
          161 -> 191
          162 -> 18
          163 -> 192
          164 -> 90
          165 -> 165
          166 -> 10
          167 -> 54
          168 -> 52
          169 -> 132
          170 -> 59
          171 -> 195
          172 -> 161
          173 -> 87
          174 -> 118
          175 -> 203
          176 -> 45
          177 -> 218
          178 -> 170
          179 -> 231
          180 -> 13
          181 -> 207
          182 -> 76
          183 -> 72
          184 -> 49
          185 -> 64
          186 -> 233
          187 -> 158
          188 -> 128
          189 -> 98
          190 -> 144
          191 -> 171
          192 -> 31
          193 -> 82
          194 -> 216
          195 -> 93
          196 -> 28
          197 -> 135
          198 -> 16
          199 -> 2
          200 -> 107
          201 -> 50
          202 -> 204
          203 -> 74
          204 -> 40
          205 -> 153
          206 -> 57
          207 -> 27
          208 -> 211
          209 -> 21
          210 -> 187
          211 -> 127
          212 -> 184
          213 -> 185
          214 -> 104
          215 -> 136
          216 -> 222
          217 -> 215
          218 -> 48
          219 -> 1
          220 -> 113
          221 -> 30
          222 -> 146
          223 -> 189
          224 -> 100
          225 -> 186
          226 -> 243
          227 -> 8
          228 -> 147
          229 -> 229
          230 -> 110
          231 -> 190
          232 -> 80
          233 -> 143
          234 -> 139
          235 -> 196
          236 -> 224
          237 -> 12
          238 -> 194
          239 -> 20
          240 -> 177
          241 -> 4
          242 -> 51
          243 -> 81
          244 -> 200
          245 -> 245
          246 -> 117
          247 -> 71
          248 -> 89
          249 -> 202
          250 -> 124
          251 -> 9
          252 -> 91
          253 -> 79
          254 -> 249
          else -> 176
        }
        // Low byte of seed xor key minus shift gives the even-position key, and its second byte
        // minus shift gives the odd one. Both wrap into 0..255; for example, a low byte of 10 with
        // shift 30 gives -20, then 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys, so each char depends on all earlier
        // chars of the same parity, and decoding must run in order from index 0.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 (for example, 1 becomes 32) and XORs in the char
            // just decoded.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned so repeated lookups return the same instance from the cache.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
