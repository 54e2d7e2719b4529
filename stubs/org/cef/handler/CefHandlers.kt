// Stand-in for the embedded browser library (not served): a resource handler and the load error codes.
package org.cef.handler

import org.cef.callback.CefCallback
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

interface CefResourceHandler {
  fun processRequest(request: CefRequest, callback: CefCallback): Boolean

  fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef)

  fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean

  fun cancel()
}

interface CefLoadHandler {
  enum class ErrorCode(val code: Int) {
    ERR_NONE(0), ERR_FAILED(-2);

    companion object {
      /** The error of [code]; an unknown code is a failure. */
      fun findByCode(code: Int): ErrorCode = entries.firstOrNull { it.code == code } ?: ERR_FAILED
    }
  }
}
