/*
 * Attaches causality metadata to outgoing RPC call requests and, on results, waits until the
 * server's changes are applied to the local db. A request passes through withClock, which adds the
 * client's compressed vector clock under Meta.clientId, and then through withPatchEngine, which
 * adds the last queued async request id under Meta.patchEngine. Either step returns the request
 * unchanged when its data is unavailable. A result carrying a Meta.serverId clock is decoded and
 * awaited.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.logger
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  private val log: KLogger = logger<ClientCausalityRequestInterceptor>()

  /**
   * Nullable serializers are used to decode as well as encode; a decoded null clock skips the wait
   * in interceptCallResult.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    // Callers opt out of clock propagation by putting WithoutCausalityContextElement in the
    // coroutine context.
    if (coroutineContext[WithoutCausalityContextElement] != null) {
      return this
    }

    // db() needs a bound DbContext, so without one the request goes out without a clock.
    if (!DbContext.isBound()) {
      return this
    }

    val clock = db().getClientClock() ?: return this
    val clockJson = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    // Adding to meta keeps the other entries and replaces any existing Meta.clientId entry.
    return copy(meta = meta + (Meta.clientId to clockJson))
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val session = getFrontendSessionOrNull(ApplicationManager.getApplication()) ?: return this
    if (session.isDisposed) return this
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // A value of -1 means no request has been queued yet, so no patch engine data is attached.
    if (lastQueuedRequest == -1L) return this
    val patchEngineSyncData = PatchEngineSynchronizationData(lastQueuedRequest)
    val patchEngineJson = Json.encodeToJsonElement(patchEngineSerializer, patchEngineSyncData)
    return copy(meta = meta + (Meta.patchEngine to patchEngineJson))
  }

  /**
   * Wait for result being applied to db on this side
   */
  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    (result.meta[Meta.serverId] ?: return)
      .let { clockJson -> Json.decodeFromJsonElement(clockSerializer, clockJson) }
      ?.also { serverId ->
        log.trace { "${coroutineContext[Transactor]}: applying $serverId on client" }
      }
      ?.let { serverId ->
        try {
          // Suspends until the local db reaches the server's clock, or throws
          // TimedOutWaitingForClockException.
          serverId.await()
        }
        catch (e: TimedOutWaitingForClockException) {
          log.warn(e) { "$displayName result waiting timed out" }
          // Rethrown as the RPC layer's timeout type, keeping the original exception as the cause.
          throw RpcCausalityTimeout("Waiting for result has timed out", e)
        }
      }
  }

}
