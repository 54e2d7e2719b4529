/*
 * Serves CEF resource requests by relaying each one over a java.net URLConnection and streaming
 * the reply back to CEF. processRequest opens the connection and copies the headers, method and
 * any POST body, then calls Continue. CEF then reads status, headers, MIME type and length through
 * getResponseHeaders, pulls the body in chunks through readResponse, and can stop early through
 * cancel. All four methods share the one connection field, so processRequest must assign it before
 * the others touch it. Log messages live in an encoded table that is built when the companion
 * loads and decoded on first use by decodeString, which caches each result.
 */
package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

/**
 * Default implementation of CefResourceHandler which handles CEF resource requests by opening a URL connection
 * for each request.
 */
class BackendDefaultCefResourceHandler : CefResourceHandler {
    /**
     * Assigned only in processRequest. getResponseHeaders and readResponse read it without
     * checking, so calling them before processRequest has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connection: URLConnection

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        // Passed as the salt to decodeString, and only its low 32 bits survive the toInt()
        // conversion.
        val stringKey = 125367524411547L
        try {
            // openConnection does not contact the server. For a request without a body, the
            // exchange happens later, when getResponseHeaders first reads headers or the status,
            // so network failures usually surface there rather than in this catch.
            connection = URL(request.url).openConnection()

            val headers = HashMap<String, String>()
            request.getHeaderMap(headers)
            // setRequestProperty replaces any earlier value for the same key, so each CEF header
            // is sent with a single value.
            for ((key, value) in headers) {
                connection.setRequestProperty(key, value)
            }

            // The redirect policy, method and body apply only to HTTP(S) connections; other URL
            // schemes skip this block.
            val httpURLConnection = connection as? HttpURLConnection
            if (httpURLConnection != null) {
                // Redirects are not followed here, so a 3xx status and its Location header reach
                // getResponseHeaders unchanged and are passed on to CEF as they are.
                httpURLConnection.instanceFollowRedirects = false
                httpURLConnection.requestMethod = request.getMethod()

                // asByteArray can yield null; in that case no body is written and doOutput stays
                // false.
                val postData = request.getPostData().asByteArray()
                if (postData != null) {
                    // doOutput must be set before outputStream is requested. Otherwise
                    // HttpURLConnection throws a ProtocolException, which the IOException catch
                    // below would turn into a false return.
                    httpURLConnection.doOutput = true

                    // use closes the buffered stream, which flushes the whole body to the
                    // connection before Continue is signalled.
                    httpURLConnection.outputStream.buffered().use {
                        it.write(postData)
                    }
                }
            }

        } catch (e: IOException) {
            // Any failure while building the request, including a malformed URL, is logged with
            // the URL appended and reported to CEF by returning false, and Continue is not called.
            LOG.debug(decodeString(-1724012808, -1723992945, stringKey.toInt()) + request.url, e)
            return false
        }

        // Continue tells CEF that the response headers can now be requested.
        callback.Continue()
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
        val stringKey = 9211547438992L

        // HttpURLConnection reports the status line under a null key, which is skipped. A header
        // with several values, such as two Set-Cookie entries, is joined with ", " into one string
        // and overwrites any existing header of that name.
        connection.headerFields.forEach { (key, value) ->
            if (key != null) {
                response.setHeaderByName(key, value.joinToString(), true)
            }
        }

        // For HTTP the status comes from responseCode, and if reading it fails it becomes -1 after
        // a debug log. Any non-HTTP connection is reported as 200.
        val status = if (connection is HttpURLConnection) {
            try {
                (connection as HttpURLConnection).responseCode
            }
            catch (e: IOException) {
                LOG.debug(decodeString(1157407228, 1157414732, stringKey.toInt()), e)
                -1
            }
        } else {
            200
        }

        response.status = status

        // Parameters are dropped, so "text/html; charset=UTF-8" becomes "text/html", and a null
        // content type leaves mimeType null.
        response.mimeType = connection.contentType?.substringBefore(';')
        // contentLength is -1 when the length is unknown or does not fit in an Int, and CEF
        // receives that value as is.
        responseLength.set(connection.contentLength)
    }

    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val stringKey = 94744328049287L
        try {
            // Reads at most bytesToRead bytes straight into CEF's buffer. Each call continues
            // where the previous one stopped on the same stream.
            val read = connection.inputStream.read(dataOut, 0, bytesToRead)
            // read returns -1 at end of stream and 0 only when bytesToRead is 0. Both fall through
            // to false, which ends the body without touching bytesRead.
            if (read > 0) {
                bytesRead.set(read)
                return true
            }
        }
        catch (e: IOException) {
            // For HTTP statuses of 400 and above, inputStream throws, so no body is delivered.
            // Like any other read error, this is logged and ends the response.
            LOG.debug(decodeString(-1644462866, -1644480402, stringKey.toInt()), e)
        }
        return false
    }

    override fun cancel() {
        // cancel can arrive before processRequest has assigned the connection, for example after a
        // malformed URL, so the lateinit field is checked first.
        if (!::connection.isInitialized) return
        try {
            // Failures while closing are dropped, since the transfer is being abandoned anyway.
            connection.inputStream.close()
        }
        catch (e: IOException) {
            // ignored
        }
    }

    companion object {
      /**
       * Encoded strings filled once by the init block, in the order they are produced;
       * decodeString reads a slot by index.
       */
      private val decodedStrings: Array<String?>
      /**
       * Lazily filled decoded copies of decodedStrings, slot for slot; a null slot means that
       * entry has not been decoded yet.
       */
      private val stringCache: Array<String?>

      // Builds the table of encoded string constants from length-prefixed chunks.
      init {
        val strings = arrayOfNulls<String>(16)
        var count = 0
        var source = ""
        var sourceLength = source.length
        // Chunk length and XOR key for the first source; the second source starts with 8 and 112
        // further down.
        var chunkLength = 7
        var offset = -1
        var xorKey = 8
        var secondPart = false
        // offset starts at -1 so this first increment lands on 0. Later increments step past the
        // length char that precedes each chunk.
        offset++
        var chunk = source.substring(offset, offset + chunkLength)

        while (true) {
          val chars = chunk.toCharArray()
          var pos = 0
          do {
            val mask = when (pos % 7) {
              0 -> 71
              1 -> 115
              2 -> 34
              3 -> 39
              4 -> 59
              5 -> 47
              else -> 51
            }
            // Each char is XORed with xorKey combined with a mask chosen by position modulo 7, so
            // the masks repeat every seven chars.
            chars[pos] = (chars[pos].code xor (xorKey xor mask)).toChar()
            pos++
          } while (pos < chars.size)

          strings[count++] = String(chars).intern()
          offset += chunkLength
          if (offset < sourceLength) {
            // The char right after a chunk holds the next chunk's length as its char code.
            chunkLength = source[offset].code
          } else {
            // When the first source runs out, the loop switches to the second with a new key and
            // first-chunk length; running out of the second ends the loop.
            if (secondPart) break
            source = ""
            sourceLength = source.length
            chunkLength = 8
            offset = -1
            xorKey = 112
            secondPart = true
          }
          offset++
          chunk = source.substring(offset, offset + chunkLength)
        }

        decodedStrings = strings
        stringCache = arrayOfNulls(16)
      }


      // Decrypts one entry of the string table and caches the result.
      private fun decodeString(indexKey: Int, cipherKey: Int, salt: Int): String {
        // indexKey has salt and a fixed constant XORed away and keeps its low 16 bits. The result
        // selects both the encoded slot and its cache slot.
        val index = (indexKey xor salt xor 0xffffee66.toInt()) and 0xffff
        // Each entry is decoded at most once, and later calls with the same index return the
        // cached, interned string.
        if (stringCache[index] == null) {
          val chars = decodedStrings[index]!!.toCharArray()
          // The low byte of the first encoded char picks tableKey from a fixed 256-way
          // substitution, and tableKey offsets both running keys below.
          val tableKey = when (chars[0].code and 255) {
            0 -> 156
            1 -> 237
            2 -> 180
            3 -> 89
            4 -> 145
            5 -> 96
            6 -> 60
            7 -> 236
            8 -> 230
            9 -> 25
            10 -> 235
            11 -> 123
            12 -> 20
            13 -> 119
            14 -> 35
            15 -> 90
            16 -> 210
            17 -> 175
            18 -> 6
            19 -> 234
            20 -> 152
            21 -> 219
            22 -> 93
            23 -> 67
            24 -> 214
            25 -> 248
            26 -> 213
            27 -> 135
            28 -> 23
            29 -> 239
            30 -> 47
            31 -> 215
            32 -> 133
            33 -> 176
            34 -> 80
            35 -> 54
            36 -> 2
            37 -> 72
            38 -> 83
            39 -> 144
            40 -> 105
            41 -> 170
            42 -> 85
            43 -> 247
            44 -> 184
            45 -> 139
            46 -> 29
            47 -> 137
            48 -> 179
            49 -> 99
            50 -> 165
            51 -> 21
            52 -> 197
            53 -> 49
            54 -> 108
            55 -> 18
            56 -> 172
            57 -> 186
            58 -> 185
            59 -> 149
            60 -> 131
            61 -> 190
            62 -> 11
            63 -> 222
            64 -> 166
            65 -> 10
            66 -> 143
            67 -> 9
            68 -> 216
            69 -> 43
            70 -> 68
            71 -> 69
            72 -> 153
            73 -> 88
            74 -> 205
            75 -> 245
            76 -> 243
            77 -> 45
            78 -> 95
            79 -> 194
            80 -> 52
            81 -> 150
            82 -> 118
            83 -> 254
            84 -> 48
            85 -> 161
            86 -> 70
            87 -> 125
            88 -> 189
            89 -> 223
            90 -> 36
            91 -> 228
            92 -> 155
            93 -> 27
            94 -> 82
            95 -> 107
            96 -> 112
            97 -> 146
            98 -> 130
            99 -> 94
            100 -> 28
            101 -> 42
            102 -> 128
            103 -> 159
            104 -> 77
            105 -> 207
            106 -> 110
            107 -> 191
            108 -> 233
            109 -> 252
            110 -> 37
            111 -> 66
            112 -> 16
            113 -> 56
            114 -> 202
            115 -> 98
            116 -> 12
            117 -> 198
            118 -> 100
            119 -> 13
            120 -> 183
            121 -> 55
            122 -> 78
            123 -> 91
            124 -> 250
            125 -> 249
            126 -> 14
            127 -> 84
            128 -> 255
            129 -> 50
            130 -> 122
            131 -> 0
            132 -> 61
            133 -> 120
            134 -> 114
            135 -> 121
            136 -> 115
            137 -> 132
            138 -> 46
            139 -> 229
            140 -> 167
            141 -> 192
            142 -> 221
            143 -> 142
            144 -> 3
            145 -> 31
            146 -> 140
            147 -> 53
            148 -> 127
            149 -> 15
            150 -> 209
            151 -> 244
            152 -> 124
            153 -> 92
            154 -> 79
            155 -> 203
            156 -> 44
            157 -> 193
            158 -> 74
            159 -> 136
            160 -> 187
            161 -> 63
            162 -> 141
            163 -> 148
            164 -> 64
            165 -> 65
            166 -> 201
            167 -> 117
            168 -> 81
            169 -> 224
            170 -> 39
            171 -> 163
            172 -> 113
            173 -> 24
            174 -> 22
            175 -> 30
            176 -> 97
            177 -> 162
            178 -> 164
            179 -> 188
            180 -> 126
            181 -> 169
            182 -> 204
            183 -> 59
            184 -> 7
            185 -> 177
            186 -> 195
            187 -> 225
            188 -> 116
            189 -> 33
            190 -> 246
            191 -> 218
            192 -> 101
            193 -> 200
            194 -> 138
            195 -> 157
            196 -> 87
            197 -> 76
            198 -> 253
            199 -> 73
            200 -> 199
            201 -> 226
            202 -> 32
            203 -> 251
            204 -> 173
            205 -> 178
            206 -> 232
            207 -> 158
            208 -> 51
            209 -> 8
            210 -> 58
            211 -> 106
            212 -> 104
            213 -> 220
            214 -> 208
            215 -> 134
            216 -> 1
            217 -> 129
            218 -> 206
            219 -> 109
            220 -> 151
            221 -> 212
            222 -> 174
            223 -> 71
            224 -> 19
            225 -> 238
            226 -> 168
            227 -> 103
            228 -> 38
            229 -> 242
            230 -> 231
            231 -> 34
            232 -> 17
            233 -> 227
            234 -> 41
            235 -> 182
            236 -> 171
            237 -> 86
            238 -> 217
            239 -> 154
            240 -> 4
            241 -> 40
            242 -> 240
            243 -> 211
            244 -> 62
            245 -> 26
            246 -> 5
            247 -> 196
            248 -> 57
            249 -> 111
            250 -> 241
            251 -> 147
            252 -> 102
            253 -> 181
            254 -> 160
            else -> 75
          }

          // Both starting keys come from cipherKey XOR salt, using its low byte and its second
          // byte, each minus tableKey modulo 256. For example, a low byte of 10 with tableKey 30
          // gives -20, which the wrap turns into 236.
          val combined = cipherKey xor salt
          var lowKey = (combined and 0xff) - tableKey
          if (lowKey < 0) {
            lowKey += 256
          }
          var highKey = ((combined and 0xffff) ushr 8) - tableKey
          if (highKey < 0) {
            highKey += 256
          }

          // Even positions use lowKey and odd positions use highKey. Each key then evolves from
          // the char just decoded, so every char depends on all earlier chars of the same parity.
          for (i in chars.indices) {
            if (i % 2 == 0) {
              chars[i] = (chars[i].code xor lowKey).toChar()
              // (k ushr 3) or (k shl 5), masked to 0xff, is an 8-bit rotate right by 3 applied
              // before the XOR; for example, k = 1 becomes 32.
              lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor chars[i].code) and 0xff
            } else {
              chars[i] = (chars[i].code xor highKey).toChar()
              highKey = (((highKey ushr 3) or (highKey shl 5)) xor chars[i].code) and 0xff
            }
          }

          // Interning lets every caller of the same index share one String instance.
          stringCache[index] = String(chars).intern()
        }

        return stringCache[index]!!
      }
    }
}
