package com.jetbrains.thinclient.cef

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.launch
import org.cef.network.CefRequest
import kotlin.coroutines.cancellation.CancellationException

/** The browser's request as the model sends it to the host. */
internal fun CefRequest.toModel(): RdCefRequest = RdCefRequest(url, getMethod(), headerMap.map { RdCefHeader(it.key, it.value) })

/** Starts [call] with [request] while [lifetime] lives and hands its result to [handler] on [scheduler]. */
internal fun <TReq, TRes> startAndAdviseOn(call: RdCall<TReq, TRes>, lifetime: Lifetime, scheduler: IScheduler, request: TReq,
                                           handler: (RdTaskResult<TRes>) -> Unit) {
  lifetime.coroutineScope.launch {
    val result = try {
      RdTaskResult.Success(call.startSuspending(lifetime, request))
    }
    catch (e: CancellationException) {
      RdTaskResult.Cancelled
    }
    catch (e: Exception) {
      RdTaskResult.Fault(e)
    }
    scheduler.queue { handler(result) }
  }
}
