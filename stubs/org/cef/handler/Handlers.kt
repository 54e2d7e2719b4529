// Stand-in for the web-view library (org.cef, not served): the query handler of a message router and a resource handler.
package org.cef.handler

import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.callback.CefCallback
import org.cef.callback.CefQueryCallback
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

interface CefMessageRouterHandler {
  /** True if the handler takes the query; it answers through [callback]. */
  fun onQuery(browser: CefBrowser, frame: CefFrame, queryId: Long, request: String, persistent: Boolean, callback: CefQueryCallback): Boolean

  fun onQueryCanceled(browser: CefBrowser, frame: CefFrame, queryId: Long)
}

interface CefResourceHandler {
  fun processRequest(request: CefRequest, callback: CefCallback): Boolean

  fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef)

  fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean

  fun cancel()
}
