package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import com.jetbrains.rd.ide.model.RdCefQuerySuccess
import org.cef.browser.CefBrowser
import org.cef.browser.CefFrame
import org.cef.callback.CefQueryCallback
import kotlinx.coroutines.CompletableDeferred

internal val LOG: Logger = Logger.getInstance("#com.jetbrains.rdserver.cef")

/** A query cancelled by the router (its handler was removed or its pending queries cancelled). */
internal class OurCancellationException(message: String) : Exception(message)

/** The answer a handler gives to a query from [browser], awaited by the router. */
internal class CompletableCefQueryCallback(val browser: CefBrowser) : CefQueryCallback {
  private val response = CompletableDeferred<RdCefQueryResponse>()

  override fun success(response: String) {
    this.response.complete(RdCefQuerySuccess(response))
  }

  override fun failure(errorCode: Int, errorMessage: String) {
    response.complete(RdCefQueryFailure(errorCode, errorMessage))
  }

  fun cancel(message: String) {
    response.completeExceptionally(OurCancellationException(message))
  }

  suspend fun await(): RdCefQueryResponse = response.await()
}

/** The client's frame as the handlers see it. */
internal fun fromModel(frame: RdCefFrame): CefFrame = object : CefFrame {
  override val identifier: String = frame.identifier
  override val name: String = frame.name
}
