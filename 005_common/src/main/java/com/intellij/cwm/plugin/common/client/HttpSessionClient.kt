/*
 * Implements the session API over a SessionTransport by wrapping each call's payload in a
 * ClientRequest aimed at the server URI and passing it to the inherited executeRequest, mostly
 * through the private send helper. Connect, disconnect and ping first require the transport to be
 * an HttpTransport and copy its server instance id and session sequence number into the payload,
 * while the token exchange requires a OneTimeTokenTransport. Connect and disconnect retry with a
 * reduced payload on I/O failure and log and swallow other errors. The companion decodes stored
 * message strings on demand and caches them per slot.
 */
package com.intellij.cwm.plugin.common.client

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.intellij.cwm.plugin.common.client.requests.ClientRequest
import com.intellij.cwm.plugin.common.client.requests.ConnectFallbackRequest
import com.intellij.cwm.plugin.common.client.requests.ConnectRequest
import com.intellij.cwm.plugin.common.client.requests.DisconnectFallbackRequest
import com.intellij.cwm.plugin.common.client.requests.DisconnectRequest
import com.intellij.cwm.plugin.common.client.requests.OneTimeTokenRequest
import com.intellij.cwm.plugin.common.client.requests.PingRequest
import com.intellij.cwm.plugin.common.client.requests.RegularRequestU
import com.intellij.cwm.plugin.common.client.requests.SendTypedRequest
import com.jetbrains.codeWithMe.protocol.ClientIdentity
import com.jetbrains.codeWithMe.protocol.ConnectFallbackPayload
import com.jetbrains.codeWithMe.protocol.ConnectPayload
import com.jetbrains.codeWithMe.protocol.ConnectionTransport
import com.jetbrains.codeWithMe.protocol.DisconnectFallbackPayload
import com.jetbrains.codeWithMe.protocol.DisconnectPayload
import com.jetbrains.codeWithMe.protocol.OneTimeTokenResponse
import com.jetbrains.codeWithMe.protocol.PingPayload
import com.jetbrains.codeWithMe.protocol.SessionRequest
import com.jetbrains.codeWithMe.protocol.SessionResponse
import com.jetbrains.codeWithMe.protocol.TypedRequest
import com.jetbrains.codeWithMe.protocol.TypedResponse

import java.io.IOException
import java.net.URI

@Suppress("SpellCheckingInspection", "unused")
internal class HttpSessionClient(private val session: SessionTransport) : BaseSessionClient(session), SessionApi {
  /**
   * A new URI is built from the transport's server URL on every call, and a malformed URL makes
   * the URI constructor throw URISyntaxException.
   */
  override fun getUri(): URI {
    return URI(session.serverUrl())
  }

  override fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?,
                       connectedUserSubject: String?) {
    // The require runs before the try, so a transport of the wrong type reaches the caller as
    // IllegalArgumentException instead of being logged.
    require(session is HttpTransport) { decrypt(798609510 - 23990, 798609510 - 22914, 1607116356763L.toInt()) }
    try {
      val uri = getUri()
      val serverInstanceId = (session as HttpTransport).serverInstanceId()
      val sessionSeqNumber = (session as HttpTransport).sessionSeqNumber()
      // A null moniker or subject stays null in the payload, and only non-null strings are wrapped
      // in ClientIdentity.
      val connectedUserMoniker = connectedClientMoniker?.let { ClientIdentity(it) }
      val connectedUserSubjectId = connectedUserSubject?.let { ClientIdentity(it) }
      val connectRequestU = ConnectPayload(serverInstanceId, sessionSeqNumber, transport, connectionClientId, connectedUserMoniker, connectedUserSubjectId)
      // Through send, an HTTP 404 comes back as NotFoundException, which then lands in one of the
      // catch blocks below.
      send<EmptyResponse>(ConnectRequest(uri, connectRequestU))
    }
    catch (e: IOException) {
      // On an I/O failure the reduced connect notification is sent instead
      BaseSessionClient.logger().info(decrypt(798609510 - 23983, 798609510 - 37474, 1607116356763L.toInt()), e)
      // The fallback payload keeps only the transport and client id. It goes through
      // executeRequest directly, so a 404 is not mapped, and anything it throws leaves the method
      // because the sibling catch blocks do not cover the catch block itself.
      val fallbackU = ConnectFallbackPayload(transport, connectionClientId)
      executeRequest<EmptyResponse>(ConnectFallbackRequest(getUri(), fallbackU))
    }
    catch (t: Throwable) {
      // Failures other than IOException are logged at warn level and swallowed, so the caller sees
      // no error from them.
      BaseSessionClient.logger().warn(decrypt(798609510 - 23984, 798609510 - 47488, 1607116356763L.toInt()), t)
    }
  }

  override fun disconnect(transport: ConnectionTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                                disconnectedClientMoniker: String?, disconnectedUserSubject: String?) {
    // As in connect, the type check sits outside the try and its exception propagates.
    require(session is HttpTransport) { decrypt(1582539180 + 36824, 1582539180 + 47707, 89229528154021L.toInt()) }
    try {
      val uri = getUri()
      val serverInstanceId = (session as HttpTransport).serverInstanceId()
      val sessionSeqNumber = (session as HttpTransport).sessionSeqNumber()
      val disconnectedUserMoniker = disconnectedClientMoniker?.let { ClientIdentity(it) }
      val disconnectedUserSubjectId = disconnectedUserSubject?.let { ClientIdentity(it) }
      val disconnectRequestU = DisconnectPayload(
        serverInstanceId, sessionSeqNumber, transport, connectionTimeMs,
        disconnectReason, connectionClientId, disconnectedUserMoniker, disconnectedUserSubjectId
      )
      send<EmptyResponse>(DisconnectRequest(uri, disconnectRequestU))
    }
    catch (e: IOException) {
      // On an I/O failure the reduced disconnect notification is sent instead
      BaseSessionClient.logger().info(decrypt(1582539180 + 36827, 1582539180 + 30399, 89229528154021L.toInt()), e)
      // The reduced payload keeps the connection time and reason but drops the identities and
      // session numbers. As in connect, an exception from this request escapes the method.
      val fallbackU = DisconnectFallbackPayload(transport, connectionTimeMs, disconnectReason, connectionClientId)
      executeRequest<EmptyResponse>(DisconnectFallbackRequest(getUri(), fallbackU))
    }
    catch (t: Throwable) {
      // Failures other than IOException are logged and swallowed here too.
      BaseSessionClient.logger().warn(decrypt(1582539180 + 36826, 1582539180 + 41091, 89229528154021L.toInt()), t)
    }
  }

  override fun sendRequest(request: SessionRequest): SessionResponse {
    // There is no transport type check here, so this works with any SessionTransport, and a 404
    // becomes NotFoundException.
    return send<SessionResponse>(RegularRequestU(getUri(), request))
  }

  override fun sendTypedRequest(request: TypedRequest): TypedResponse {
    return send<TypedResponse>(SendTypedRequest(getUri(), request))
  }

  override fun ping() {
    require(session is HttpTransport) { decrypt(-37354950 - 6669, -37354950 - 31884, 47498005964300L.toInt()) }
    // Ping has no try block, so I/O errors and NotFoundException reach the caller.
    val u = PingPayload((session as HttpTransport).serverInstanceId(), (session as HttpTransport).sessionSeqNumber())
    send<EmptyResponse>(PingRequest(getUri(), u))
  }

  override fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResponse {
    require(session is OneTimeTokenTransport) { decrypt(-18874080 - 61646, 18874080 + 50545, 52016329989749L.toInt()) }
    val request = OneTimeTokenRequest(getUri(), oneTimeToken)
    // This calls executeRequest directly, so a 404 surfaces as ErrorHttpResponseException rather
    // than NotFoundException.
    return executeRequest<OneTimeTokenResponse>(request).first
  }

  // Executes the request and reports a missing session (HTTP 404) as NotFoundException
  private inline fun <reified TResp> send(request: ClientRequest): TResp {
    try {
      // The reified TResp is passed on to executeRequest, which needs send to be inline, and
      // .first takes the response part of the result.
      return executeRequest<TResp>(request).first
    }
    catch (e: ErrorHttpResponseException) {
      if (e.responseCode == 404) {
        throw NotFoundException(e.presentableMessage, e)
      }

      // Any status other than 404 is rethrown unchanged.
      throw e
    }
  }

  companion object {
    /**
     * The 256 entries are indexed by the low byte of an encoded string's first character, and
     * decrypt subtracts the chosen entry from both starting keys.
     */
    private val BASE_TABLE = intArrayOf(0xd0, 0xb9, 0x54, 0xe2, 0x62, 0x8c, 0x03, 0xf3, 0x51, 0x8a, 0x88, 0x3c, 0x37, 0x70, 0x59, 0xb0, 0x64, 0xa2, 0x0b, 0x20, 0x0f, 0x9f, 0x15, 0x9b, 0x41, 0x31, 0xe8, 0x36, 0xed, 0x75, 0x43, 0xaf, 0x3b, 0x78, 0x24, 0x68, 0x3d, 0x16, 0xff, 0x21, 0x27, 0x84, 0xe6, 0xd3, 0x0c, 0xe3, 0xc6, 0x5c, 0x60, 0x85, 0xbe, 0x91, 0xec, 0x46, 0x58, 0x2b, 0x10, 0xb4, 0xee, 0xa6, 0x66, 0xe7, 0x72, 0x55, 0x89, 0x26, 0xeb, 0x0d, 0x79, 0x73, 0x11, 0xa1, 0x57, 0x6f, 0xc2, 0x0a, 0x6b, 0x8f, 0x92, 0x5d, 0xc1, 0x38, 0x2d, 0x83, 0xa8, 0xab, 0x3a, 0x63, 0xc0, 0x5f, 0x2e, 0x77, 0xc5, 0xa3, 0x19, 0x98, 0x1b, 0xe9, 0x07, 0x5a, 0x93, 0x7e, 0xd6, 0x7b, 0x99, 0xe4, 0xad, 0xb8, 0x28, 0x42, 0xdf, 0xa7, 0x22, 0x08, 0xc8, 0xea, 0x7f, 0xf4, 0xf6, 0xdd, 0x6c, 0x12, 0x69, 0x7d, 0xcf, 0xb2, 0xc9, 0x9e, 0x94, 0x00, 0x7c, 0xa9, 0x86, 0x4b, 0xde, 0x34, 0xf7, 0x35, 0xb1, 0xbd, 0xe5, 0xc4, 0x74, 0x4a, 0xba, 0x48, 0xf1, 0x61, 0x6d, 0x82, 0xae, 0xe1, 0xf0, 0x1a, 0xc3, 0x76, 0x45, 0xd8, 0x96, 0x9a, 0x2a, 0xaa, 0x8b, 0x49, 0xa5, 0xf9, 0x5b, 0x5e, 0xbb, 0x9c, 0xd5, 0x0e, 0xbc, 0x8d, 0x95, 0x87, 0x6e, 0x25, 0x01, 0xcc, 0xb6, 0x1d, 0xc7, 0xfd, 0x06, 0x1c, 0x8e, 0xbf, 0x97, 0x32, 0x17, 0x4d, 0xac, 0xf5, 0xef, 0x3f, 0xfc, 0xda, 0x40, 0xd7, 0xd9, 0xdb, 0xd4, 0x80, 0x47, 0x9d, 0x05, 0x23, 0x09, 0xcd, 0x4c, 0x14, 0xf2, 0x6a, 0xfe, 0xb3, 0x52, 0xca, 0x1e, 0x13, 0xfa, 0x65, 0xd1, 0x04, 0xcb, 0x56, 0xb7, 0x4f, 0xa0, 0xa4, 0x30, 0x2f, 0x2c, 0x71, 0x53, 0x02, 0xe0, 0x90, 0x1f, 0x29, 0x50, 0x7a, 0xf8, 0x81, 0x39, 0xd2, 0xb5, 0x18, 0x3e, 0x67, 0x4e, 0xdc, 0xfb, 0x44, 0x33, 0xce)
    /**
     * These seven values are cycled by character position in init and combined with the current
     * blob's key.
     */
    private val STRING_KEYS = intArrayOf(53, 106, 125, 127, 115, 97, 122)
    /**
     * This array holds the chunks produced by init, indexed by slot, and decryptedStrings caches
     * decoded results in the matching slots.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Splits the encoded blobs into length-prefixed chunks and removes the first XOR layer
    init {
      // The 17 slots match the size of the decrypt cache.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first chunk length comes from this starting value, and each later length is read from
      // the character just after the previous chunk.
      var chunkLength = '\r'.code
      var position = -1
      var key = 78
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with key xor STRING_KEYS[index % 7], so for example index 9
          // uses STRING_KEYS[2].
          chars[index] = (chars[index].code xor (key xor STRING_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // The position now rests on the length-prefix character, and the position++ at the top of
        // the loop steps past it before the next substring.
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // Two blobs are processed in turn. When the first is used up, the second is loaded with
        // its own starting length and key and lastBlob is set, so running out of the second ends
        // the loop.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = '6'.code
        position = -1
        key = 31
        lastBlob = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(17)
    }

    // Decodes and caches one of the class's encrypted string constants
    private fun decrypt(id: Int, seed: Int, salt: Int): String {
      // The slot comes from id xor salt xor a constant, masked to 16 bits, and indexes both
      // arrays.
      val slot = (id xor salt xor 0xe28) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val base = BASE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The even key comes from the low byte of seed xor salt and the odd key from the next
        // byte, each minus base and wrapped into 0..255. For example, a low byte of 0x10 with base
        // 0x30 gives -32, which becomes 224.
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each decode the key is rotated right by 3 bits within one byte and XORed with
            // the decoded character, so every later character depends on the earlier output. For
            // example, key 0x01 rotates to 0x20 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The interned result is cached, so later calls with the same slot return it without
        // decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
