// Stand-in for the embedded browser library (not served): the callback that continues or cancels a request.
package org.cef.callback

interface CefCallback {
  fun Continue()

  fun cancel()
}
