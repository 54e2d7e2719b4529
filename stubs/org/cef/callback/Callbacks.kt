// Stand-in for the web-view library (org.cef, not served): the callbacks of a query and of a resource request.
package org.cef.callback

interface CefQueryCallback {
  fun success(response: String)

  fun failure(errorCode: Int, errorMessage: String)
}

interface CefCallback {
  fun Continue()

  fun cancel()
}
