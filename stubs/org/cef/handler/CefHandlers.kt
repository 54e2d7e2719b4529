// Stand-in for the embedded browser library (not served): the load error codes (the resource handler: Handlers.kt).
package org.cef.handler


interface CefLoadHandler {
  enum class ErrorCode(val code: Int) {
    ERR_NONE(0), ERR_FAILED(-2);

    companion object {
      /** The error of [code]; an unknown code is a failure. */
      fun findByCode(code: Int): ErrorCode = entries.firstOrNull { it.code == code } ?: ERR_FAILED
    }
  }
}
