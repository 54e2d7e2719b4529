// Stand-in for the web-view library (org.cef, not served): a browser, a frame and the message router base class.
package org.cef.browser

import org.cef.handler.CefMessageRouterHandler

interface CefBrowser {
  val identifier: Int
}

interface CefFrame {
  val identifier: String
  val name: String
}

abstract class CefMessageRouter(val config: CefMessageRouterConfig?) {
  class CefMessageRouterConfig(val jsQueryFunction: String, val jsCancelFunction: String)

  abstract fun dispose()

  abstract fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean

  abstract fun removeHandler(handler: CefMessageRouterHandler): Boolean

  abstract fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?)
}
