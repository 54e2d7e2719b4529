/*
 * Routes CEF browser queries, received as RdCefQuery model objects, to registered handlers and
 * returns the first claiming handler's result as an RdCefQueryResponse. handleQuery asks the
 * handlers in list order, records the claimed query's callback in pendingQueries under that
 * handler, and suspends until the callback completes. It removes the record afterwards.
 * removeHandler and cancelPending cancel recorded callbacks, and every access to pendingQueries
 * synchronizes on the map itself. A companion object keeps a lazily decoded, cached string table
 * that supplies the log and cancellation texts.
 */
package com.jetbrains.rdserver.cef

import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

class BackendCefMessageRouter(
  config: CefMessageRouter.CefMessageRouterConfig?,
) : CefMessageRouter(config) {
  /**
   * Copy-on-write lets handleQuery iterate a snapshot while handlers are added or removed
   * concurrently, without a ConcurrentModificationException.
   */
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  /**
   * A multimap because one handler can have several queries in flight at once; each entry lives
   * only while handleQuery awaits that callback.
   */
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  /**
   * Does nothing, so disposing the router leaves any pending queries uncancelled.
   */
  override fun dispose() {}

  /**
   * With first = true the handler goes to index 0 and is asked before all earlier ones. The same
   * handler may be added twice, and the result is always true.
   */
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) {
      handlers.add(0, handler)
    }
    else {
      handlers.add(handler)
    }
    return true
  }

  /**
   * Only when a handler was actually removed are its in-flight callbacks cancelled. They stay in
   * the map until handleQuery's finally block removes them.
   */
  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val handlerRemoved = handlers.remove(handler)
    if (handlerRemoved) {
      synchronized(pendingQueries) {
        pendingQueries[handler].forEach {
          it.cancel(decodeString(-985339562, 985358260, 10712633772328L.toInt()))
        }
      }
    }
    return handlerRemoved
  }

  /**
   * A null browser or handler acts as a wildcard. For example, cancelPending(null, h) cancels
   * every query of h in all browsers, and cancelPending(null, null) cancels everything.
   */
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      pendingQueries.entrySet().forEach { (h, queries) ->
        if (handler == null || h == handler) {
          queries.forEach {
            if (browser == null || it.browser == browser) {
              it.cancel(decodeString(-957459625, -957459870, 140265999414060L.toInt()))
            }
          }
        }
      }
    }
  }

  /**
   * The first handler whose onQuery returns true claims the query, and later handlers are never
   * asked. If none claims it, the result is a failure with code -1 and no message.
   */
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      decodeString(1038401761, -1038399819, 89725123371159L.toInt()) + query.persistent +
      decodeString(1038401766, -1038401159, 89725123371159L.toInt()) + query.request + ""
    }

    val frame = fromModel(query.frame)

    for (handler in handlers) {
      // Each handler gets a fresh callback, so a callback handed to a declining handler is never
      // awaited.
      val callback = CompletableCefQueryCallback(browser)
      if (handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) { decodeString(1939506076, 1939508591, 55347304031212L.toInt()) + handler }
        // The callback is recorded only after onQuery accepts it, so cancel calls made before this
        // point cannot reach it.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, callback)
        }
        try {
          val response = callback.await()
          log(browser, query) { decodeString(-1509534248, -1509537809, 88099878712757L.toInt()) + response }
          return response
        }
        catch (ex: OurCancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decodeString(-1336180530, -1336176382, 57884610420924L.toInt()) + ex.message }
          return RdCefQueryFailure(-1, ex.message)
        }
        catch (e: CancellationException) {
          handler.onQueryCanceled(browser, frame, query.queryId)
          log(browser, query) { decodeString(1141542027, -1141569840, 67318175853816L.toInt()) }
          throw e
        }
        finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
      }
    }

    log(browser, query) { decodeString(794249374, 794249187, 16719513430258L.toInt()) }
    return RdCefQueryFailure(-1, null)
  }

  /**
   * The message lambda runs only when debug logging is on, so nothing is built otherwise.
   */
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      LOG.debug(decodeString(-1917431868, -1917449924, 134593307586481L.toInt()) + browser.identifier +
                decodeString(-1917431867, 1917446525, 134593307586481L.toInt()) + query.queryId +
                decodeString(-1917431866, -1917444720, 134593307586481L.toInt()) + messageProvider())
    }
  }

  private companion object {
    // Per-position keys used to unpack the stored string table
    private val CHUNK_KEYS = intArrayOf(62, 56, 77, 122, 31, 80, 8)

    // Substitution table selected by the first character of an encoded string
    private val BYTE_KEYS = intArrayOf(
      63, 100, 195, 51, 158, 89, 82, 15, 234, 84, 102, 220, 12, 93, 34, 143,
      132, 106, 250, 138, 236, 244, 2, 152, 224, 33, 116, 179, 254, 57, 16, 85,
      181, 170, 17, 26, 8, 124, 164, 11, 173, 228, 44, 69, 29, 59, 214, 165,
      183, 167, 186, 207, 155, 122, 46, 37, 58, 96, 182, 115, 222, 103, 49, 194,
      110, 151, 235, 166, 125, 175, 91, 99, 117, 188, 67, 184, 95, 86, 212, 209,
      225, 196, 27, 180, 42, 72, 22, 239, 6, 13, 19, 240, 242, 200, 199, 53,
      113, 174, 216, 223, 105, 177, 204, 20, 41, 28, 60, 4, 10, 78, 101, 147,
      198, 118, 252, 127, 64, 157, 139, 226, 94, 208, 38, 14, 31, 191, 178, 169,
      3, 136, 83, 52, 160, 35, 210, 24, 238, 206, 61, 219, 77, 21, 75, 123,
      121, 140, 154, 211, 215, 159, 50, 192, 80, 71, 131, 203, 213, 112, 119, 150,
      70, 253, 47, 137, 247, 201, 97, 65, 54, 73, 156, 229, 148, 176, 92, 142,
      62, 161, 153, 193, 0, 74, 55, 172, 108, 230, 237, 249, 231, 111, 5, 98,
      255, 146, 168, 90, 87, 218, 107, 221, 129, 241, 243, 144, 40, 135, 187, 141,
      114, 197, 56, 134, 227, 248, 109, 233, 45, 32, 104, 185, 149, 43, 189, 79,
      163, 190, 202, 133, 9, 205, 88, 66, 245, 126, 7, 246, 232, 48, 251, 36,
      217, 1, 171, 120, 25, 130, 23, 76, 145, 162, 81, 68, 18, 30, 39, 128,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills 18 slots of encodedStrings from two blobs, each with its own first chunk length and
     * mask, and leaves decodedStrings all null. Each chunk character is XORed with mask xor
     * CHUNK_KEYS[i % 7]; for example, at i = 8 with mask 96 the key is 96 xor 56 = 88. The
     * character after a chunk gives the next chunk's length.
     */
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 7
      var position = -1
      var mask = 96
      var lastBlob = false
      // Each blob holds length-prefixed chunks; the first chunk length is fixed per blob
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (mask xor CHUNK_KEYS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (lastBlob) break
        lastBlob = true
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        position = -1
        mask = 64
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(18)
    }

    /**
     * Decodes the stored string selected by [key] and [salt] on first use and caches it.
     */
    fun decodeString(key: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits are kept. The result must fall in 0..17, or the array access throws.
      val index = (key xor salt xor 0xffffe07d.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first stored character selects the shift.
        val shift = BYTE_KEYS[chars[0].code and 0xff]
        val mixed = seed xor salt
        // Wraps into 0..255; for example, a low byte of 10 with shift 63 gives -53, then 203.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
        // depends on all earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached, so later calls for the same index skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
