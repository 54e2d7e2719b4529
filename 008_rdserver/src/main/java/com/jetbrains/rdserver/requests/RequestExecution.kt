package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

internal val logger: Logger = Logger.getInstance(BackendAsyncRequestExecutor::class.java)

/** The session's patch engine: the changes a request makes are sent to the client as its patch. */
val ClientAppSession.engine: PatchEngine
  get() = service<PatchEngine>()

/** What a request runs with: its client's session, the batch's timing and a lifetime that ends with the batch. */
class RequestExecutionContext(val appSession: ClientAppSession, val requestTelemetryData: RequestTelemetryData, val lifetime: Lifetime)

/** Executes one kind of client request. */
interface BackendAsyncRequestDelegate<T : RdRequest> {
  val description: String

  fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: T)
}

/** The executor of each request kind. */
object BackendAsyncRequestDelegates {
  private val delegates = ConcurrentHashMap<Class<out RdRequest>, BackendAsyncRequestDelegate<*>>()

  fun <T : RdRequest> register(requestClass: Class<T>, delegate: BackendAsyncRequestDelegate<T>) {
    delegates[requestClass] = delegate
  }

  @Suppress("UNCHECKED_CAST")
  fun getDelegate(request: RdRequest): BackendAsyncRequestDelegate<RdRequest>? = delegates[request.javaClass] as BackendAsyncRequestDelegate<RdRequest>?
}

internal fun debugString(request: RdRequestHolder): String = "${request.request.javaClass.simpleName}#${request.requestId}"

/** Told before and after the host handles an operation of a client. */
interface BackendClientOperationListener {
  fun beforeClientOperation(session: ClientAppSession, debugInfo: String)

  fun afterClientOperation(session: ClientAppSession, debugInfo: String)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendClientOperationListener> = Topic("backend client operations", BackendClientOperationListener::class.java)
  }
}

/** Told when a batch of a client's requests runs, with the batch's lifetime. */
interface BackendRequestsListener {
  fun requestExecuted(session: ClientAppSession, lifetime: Lifetime)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendRequestsListener> = Topic("backend requests", BackendRequestsListener::class.java)
  }
}
