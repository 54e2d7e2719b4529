/*
 * Serves a CEF resource request by fetching the response from the remote browser model and handing
 * its body to CEF in buffered chunks. processRequest sends the request and stores the reply in
 * responseModel. CEF then reads the headers through getResponseHeaders and keeps calling
 * readResponse, which drains the buffer and asks the model for the next chunk once the buffer is
 * empty. Each async call resumes CEF through its CefCallback on callbackScheduler. Every pending
 * call is tied to one lifetime, which cancel terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * [CefResourceHandler] that requests the response from the browser model and streams its body in chunks.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * One lifetime shared by the request call and every chunk call, so terminating it in cancel
   * covers all of them.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Set only in the Success branch of processRequest; getResponseHeaders and readResponse read it,
   * so calling either before that reply arrives throws.
   */
  private lateinit var responseModel : RdCefResponse
  /**
   * The registry value is in kilobytes, defaults to 16 and is bounded to 1..1024, so the default
   * chunk is 16 * 1024 = 16384 bytes.
   */
  private val packetSize : Int = Registry.intValue(decryptString(-654563580 - 3294, -654563580 - -11192, 92269436961037L.toInt()), 16, 1, 1024) * 1024

  /**
   * flip right after allocation sets the limit to 0, so the first readResponse sees no data and
   * fetches a chunk instead of returning the zero-filled array.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()

  /**
   * Set once a chunk arrives that does not fill the buffer; after that buffer is drained,
   * readResponse reports the end of the body.
   */
  private var eof = false

  /**
   * Returning true tells CEF the request is handled asynchronously; the callback later continues
   * it or cancels it.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-443278740 - 9691, -443278740 - 28356, 29081666875304L.toInt()) + request }

    startAndAdviseOn(model.resourceRequest, lifetime, callbackScheduler, RdCefResourceRequest(request.toModel(), frame)) { response ->
      when (response) {
        is RdTaskResult.Success -> {
          responseModel = response.value
          log { decryptString(1554883410 + 8045, -1554883410 - -6085, 36844969548167L.toInt()) + responseModel.printToString() }
          // A negative status from the model cancels the request, so CEF never reads headers for
          // it.
          if (responseModel.status < 0)
            callback.cancel()
          else
            callback.Continue()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-1908839093, 1908852389, 61450005968497L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(2087084685, 2087081124, 112517466159542L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  /**
   * Copies the stored model response into CEF's objects; it relies on responseModel having been
   * set before Continue was called.
   */
  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-1717017000 - 22487, 1717017000 + 11969, 136199424939453L.toInt()) }
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)

    // associate keeps the last value when a header name repeats, so only one value per name
    // reaches CEF.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * Returns true with data when bytes are buffered, true with zero bytes while a new chunk is
   * being fetched, and false once the body is finished.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // CEF may ask for more or less than is buffered; e.g. 16384 remaining and bytesToRead 65536
      // copies 16384, and the next call sees an empty buffer.
      val size = bytesToRead.coerceAtMost(remaining)
      buffer.get(dataOut, 0, size)
      bytesRead.set(size)
      log {
        decryptString(769643040 + 7276, 769643040 + 11156, 28406144071091L.toInt()) + size +
          decryptString(769643040 + 7277, -769643040 - -2157, 28406144071091L.toInt())
      }
      return true
    } else {
      // Zero bytes with a true return means data will come later, after callback.Continue makes
      // CEF call readResponse again.
      bytesRead.set(0)
    }

    if (eof) {
      log { decryptString(-730715250 - -14625, 730715250 - 7412, 136842683744158L.toInt()) }
      return false
    }

    // Resets position and limit so the next chunk is written from index 0 over the whole capacity.
    buffer.clear()

    log { decryptString(-1844023830 - 8338, -1844023830 - 11291, 17778713679464L.toInt()) }

    // Asks for at most buffer.capacity() bytes; a chunk longer than that would make put throw.
    startAndAdviseOn(responseModel.nextDataChunk, lifetime, callbackScheduler, buffer.capacity()) { response ->
      when (response) {
        is RdTaskResult.Success -> {
          buffer.put(response.value)
          // A short chunk leaves room, which marks the end: with capacity 16384, a 1000-byte chunk
          // leaves 15384 free, so eof is true. A full chunk keeps eof false, and a later empty
          // chunk then sets it with nothing to read.
          eof = buffer.hasRemaining()
          // Switches the buffer to reading the bytes just written, limit = chunk length.
          buffer.flip()
          log { decryptString(767725008, 767723578, 103104217159395L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1161740403, -1161747722, 125673876314950L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(1184180740, 1184182308, 127812747571510L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  /**
   * Terminating the lifetime ends the request and chunk calls started with it; no callback is
   * invoked here.
   */
  override fun cancel() {
    log { decryptString(-2019603328, 2019597217, 128829563656119L.toInt()) }
    lifetime.terminate()
  }

  /**
   * The message lambda is only evaluated when debug logging is on, so the string concatenation
   * costs nothing otherwise.
   */
  private fun log(messageProvider : () -> String) {
    if (LOG.isDebugEnabled)
      LOG.debug(
        decryptString(536993790 - 26180, -536940176, 67838471496350L.toInt()) + browserId +
          decryptString(536993790 - 26181, 536993790 - 31316, 67838471496350L.toInt()) + requestId +
          decryptString(536993790 - 26182, -536944943, 67838471496350L.toInt()) + messageProvider()
      )
  }

  private companion object {
    private val keyOffsets = intArrayOf(
      238, 152, 177, 241, 185, 85, 235, 211, 173, 213, 233, 167, 127, 123, 154, 201,
      3, 170, 178, 217, 70, 190, 163, 243, 144, 21, 27, 139, 125, 145, 101, 5,
      108, 232, 10, 147, 171, 231, 107, 4, 19, 222, 89, 43, 196, 183, 55, 141,
      61, 62, 140, 23, 214, 252, 180, 25, 102, 73, 208, 97, 71, 138, 12, 150,
      200, 95, 239, 248, 158, 39, 66, 83, 13, 206, 45, 165, 184, 207, 175, 188,
      117, 223, 8, 134, 250, 228, 168, 114, 91, 172, 221, 192, 253, 57, 216, 218,
      59, 41, 210, 111, 77, 6, 236, 215, 247, 20, 181, 202, 106, 64, 203, 234,
      169, 195, 155, 46, 191, 28, 2, 110, 135, 249, 133, 16, 58, 176, 162, 131,
      75, 15, 164, 63, 94, 7, 24, 153, 103, 159, 51, 40, 53, 226, 113, 11,
      44, 187, 86, 9, 14, 120, 126, 32, 199, 50, 204, 99, 79, 49, 76, 92,
      242, 31, 149, 67, 98, 129, 212, 128, 87, 193, 229, 90, 220, 225, 48, 132,
      121, 160, 197, 130, 26, 209, 224, 100, 81, 166, 0, 146, 68, 244, 37, 69,
      246, 84, 38, 122, 72, 219, 109, 151, 245, 93, 52, 198, 29, 80, 34, 33,
      186, 119, 54, 35, 60, 255, 194, 104, 161, 240, 22, 42, 136, 227, 143, 56,
      17, 137, 148, 105, 47, 30, 112, 18, 96, 1, 74, 88, 116, 36, 78, 237,
      189, 251, 230, 142, 157, 179, 205, 182, 156, 124, 254, 174, 65, 82, 115, 118,
    )

    // Encoded string table, unpacked from two length-prefixed blocks; entries are decoded lazily by decryptString.
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 5
      var position = -1
      var key = 61
      var secondPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 44
            1 -> 19
            2 -> 70
            3 -> 56
            4 -> 2
            5 -> 125
            else -> 85
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondPart) break
        secondPart = true
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        key = 107
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(31)
    }

    /**
     * Maps index and key to a slot in the low 16 bits and caches the result, so each slot's string
     * is built only on its first use.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffff9b29.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first character picks an entry of keyOffsets, which is subtracted from both starting
        // keys with wraparound into 0..255.
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, and each is updated from the character
        // just produced.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
    /**
     * Logger shared by all handler instances; log uses it for debug output only.
     */
    private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(FrontendCefResourceHandler::class.java)
  }
}
