// Stand-in for the embedded browser library (not served): a browser's request and the response it is given.
package org.cef.network

class CefRequest(val url: String, val method: String = "GET", val headerMap: Map<String, String> = emptyMap())

class CefResponse {
  var error: org.cef.handler.CefLoadHandler.ErrorCode = org.cef.handler.CefLoadHandler.ErrorCode.ERR_NONE
    private set
  var status: Int = 0
    private set
  var statusText: String? = null
    private set
  var mimeType: String? = null
    private set
  var headerMap: Map<String, String> = emptyMap()
    private set

  fun setError(error: org.cef.handler.CefLoadHandler.ErrorCode) { this.error = error }
  fun setStatus(status: Int) { this.status = status }
  fun setStatusText(text: String?) { statusText = text }
  fun setMimeType(type: String?) { mimeType = type }
  fun setHeaderMap(headers: Map<String, String>) { headerMap = headers }
}
