// Stand-in for the remote protocol library's call: a request answered by the handler set on the other end.
package com.jetbrains.rd.framework.impl

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: (suspend (TReq) -> TRes)? = null

  fun set(handler: suspend (TReq) -> TRes) {
    this.handler = handler
  }

  suspend fun startSuspending(request: TReq): TRes =
    (handler ?: throw IllegalStateException("no handler answers this call"))(request)
}
