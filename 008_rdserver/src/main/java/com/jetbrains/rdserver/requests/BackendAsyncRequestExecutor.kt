/*
 * Runs client requests on the backend and sends each result back through the session's
 * request-response model. A listener binds each session's executor to that model when the model is
 * created. Each incoming list then runs on the event dispatch thread under a mutex that every
 * executor shares. Each request runs through its delegate inside an accumulating patch session,
 * and the resulting patch becomes a success response; retry, failure and cancellation exceptions
 * become retry or failure responses. Every executed request advances a state flow that
 * awaitRequest suspends on. Log, span and error texts come from string tables in the companion
 * object, which are decrypted on first use and then cached per slot.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ActivityTracker
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.ExceptionUtil
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.ide.requests.PatchEngineRetryException
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.getRemoteContext
import com.jetbrains.rd.tracing.getTelemetryMap
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchContext
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchHandlerRegistry
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Receives requests from the client, executes them and responds with either a generated patch,
 * a retry or an error.
 */
class BackendAsyncRequestExecutor(private val session: ClientAppSession) {
  /**
   * Holds the id of the most recently finished request. It starts at -1, so no non-negative id
   * counts as processed before the first request. It is written in executeRequest's finally block,
   * so it advances whether the request succeeded, retried or failed.
   */
  private val _lastProcessedRequest: MutableStateFlow<Long> = MutableStateFlow(-1L)

  /**
   * first() on a state flow checks the current value before waiting. For example, with the value
   * at 5, awaitRequest(3) returns at once, while awaitRequest(7) suspends until an id of 7 or more
   * is recorded.
   */
  suspend fun awaitRequest(requestId: Long) {
    _lastProcessedRequest.first { it >= requestId }
  }

  /**
   * Each request list is handled under the companion mutex, so lists from every session run one
   * after another and never interleave at their suspension points.
   */
  private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
    model.requestsWithTime.adviseSuspendPreserveClientId(lifetime) { reqList ->
      mutex.withLock {
        executeRequests(reqList)
      }
    }

    // Set only after the subscription above is in place.
    model.backendBound.set(true)
  }

  /**
   * A single request is executed and answered alone. A larger list is executed in order and
   * answered with one combined response list. Both paths use one lifetime that ends when the list
   * is done.
   */
  private suspend fun executeRequests(reqList: RdRequests) {
    val stringKey = 73984487039833L
    // Built from the list's timestamp; its delta-adjusted time stamps the outgoing responses and
    // its delta dates every span.
    val timer = RequestTelemetryData(reqList.timestamp)
    val requests = reqList.requests

    // Precondition: the caller must be on the event dispatch thread; the assertion reports
    // otherwise.
    ThreadingAssertions.assertEventDispatchThread()

    // Scopes the markup suppression and the batch listeners to this list only; the outer finally
    // terminates it even when execution throws.
    val definition = LifetimeDefinition()
    try {
      val requestExecutionContext = RequestExecutionContext(session, timer, definition.lifetime)
      // Only lists with more than one entry count as a batch; the other path calls single(), which
      // requires exactly one element.
      val isBatch = requests.size > 1
      val debugInfo = if (isBatch) decodeString(-619567890 - 13922, 619567890 + 26258, stringKey.toInt())
      else debugString(requests.single())
      // afterClientOperation sits in the inner finally, so listeners get it even when
      // beforeClientOperation or execution throws.
      val publisher = application.messageBus.syncPublisher(BackendClientOperationListener.TOPIC)
      try {
        publisher.beforeClientOperation(session, debugInfo)
        // Suppression lasts as long as the list's lifetime, so it ends when the definition is
        // terminated below.
        BackendMarkupSuppressors.getInstance(requestExecutionContext.appSession).globalSuppressor
          .suppress(requestExecutionContext.lifetime, decodeString(-619567890 - 13921, 619567890 + 28227, stringKey.toInt()))

        if (!isBatch) {
          // With inBatch false, a retry exception produces a retry response rather than an empty
          // success.
          val response = executeRequest(requestExecutionContext, requests.single(), inBatch = false)

          if (response is RdSuccessResponse) {
            val patch = response.patch
            if (patch != null) {
              val context = BackendRdPatchContext(session, patch)

              // The registry is updated with the patch's expected item versions before the
              // response is fired, so it is current when the client receives the patch.
              BackendRdPatchHandlerRegistry.getInstance().update(patch.expectedItemVersions, context)
            }
          }

          val responses = RdResponses(SmartList(response), timer.deltaAdjustedTime())
          session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime.fire(responses)
        }
        else {
          val startTime = System.nanoTime()
          val responses = SmartList<RdResponse>()
          // Sent once per batch, before any request in it runs, and only on this path; listeners
          // get the list's lifetime.
          application.messageBus.syncPublisher(BackendRequestsListener.TOPIC).requestExecuted(session, requestExecutionContext.lifetime)

          // Requests run strictly in order, and executeRequest turns exceptions inside its try
          // block into responses, so a failing request does not stop the ones after it.
          for (request in requests) {
            responses.add(executeRequest(requestExecutionContext, request, inBatch = true))
          }

          // Elapsed nanoseconds divided by 1e6 gives milliseconds; for example, 2,500,000 ns is
          // logged as 2.5.
          logger.trace {
            decodeString(-619567890 - 13920, -619567890 - 29187, stringKey.toInt()) + requests.size +
            decodeString(-619567890 - 13919, 619567890 + 17618, stringKey.toInt()) + (System.nanoTime() - startTime) / 1e6
          }

          // Unlike the single path, patches from a batch are not passed to the patch handler
          // registry here.
          session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
            .fire(RdResponses(responses, timer.deltaAdjustedTime()))
        }
      }
      finally {
        publisher.afterClientOperation(session, debugInfo)
      }
    }
    finally {
      definition.terminate()
    }
  }

  /**
   * The request waits until the engine has no pending patches, then runs through its delegate
   * inside a tracing span and an accumulating patch session. The session's patch becomes a success
   * response. Retry, failure, cancellation and other throwables are mapped to responses, and the
   * last processed id is always updated at the end.
   */
  private suspend fun executeRequest(context: RequestExecutionContext, request: RdRequestHolder, inBatch: Boolean): RdResponse {
    val stringKey = 79141341552951L
    context.appSession.engine.awaitNoPatches()
    val requestInfo = debugString(request)
    logger.trace { decodeString(-2020837260 + 13391, -2020837260 + 30993, stringKey.toInt()) + requestInfo }
    val startTime = System.nanoTime()
    val timer = context.requestTelemetryData
    // Used as the parent of the server span, so the backend span joins the trace that the request
    // carries.
    val remoteContext = request.getRemoteContext()
    return try {
      // The activity counter is bumped for every request. getServiceIfCreated does not instantiate
      // IdleTracker, so the idle timer restarts only if that service already exists.
      ActivityTracker.getInstance().inc()
      ApplicationManager.getApplication()?.getServiceIfCreated(IdleTracker::class.java)?.restartIdleTimer()

      // With no delegate for the request, error() throws IllegalStateException; the generic
      // Throwable branch below logs it and turns it into a failure response.
      val processor = BackendAsyncRequestDelegates.getDelegate(request.request)
                      ?: error(decodeString(-2020837260 + 13388, -2020837260 + 30698, stringKey.toInt()) + request::class.simpleName +
                               decodeString(-2020837260 + 13389, -2020837260 + 33148, stringKey.toInt()) + request.requestId)

      val spanName = decodeString(-2020837260 + 13394, -2020837260 + 8002, stringKey.toInt()) + processor.description
      // The same delta dates both the span's start and its end, so both timestamps use one
      // adjusted clock.
      val delta = timer.delta
      val spanStart = currentTimeWithAdjustment(delta)
      val span = rdctTracer().spanBuilder(spanName)
        .setSpanKind(SpanKind.SERVER)
        .setParent(remoteContext)
        .setAttribute(decodeString(-2020837260 + 13395, 2020837260 - 8793, stringKey.toInt()), spanStart)
        .setStartTimestamp(spanStart, TimeUnit.NANOSECONDS)
        .startSpan()
      try {
        val patchEngine = context.appSession.engine
        val sessionName = decodeString(-2020837260 + 13393, -2020837260 + 31812, stringKey.toInt()) + requestInfo
        // A soft assertion: it reports an active patch but does not stop execution.
        patchEngine.softAssertThereIsNoActivePatch(decodeString(-2020837260 + 13398, 2020837260 - 5712, stringKey.toInt()))

        // If a patch is still active, the processor is not run at all and the success response
        // carries a null patch.
        val patch = if (patchEngine.hasActivePatch) null
        else try {
          // The processor runs against the session's change scope. use closes the token
          // afterwards, and the patch accumulated by the session is the value of this expression.
          patchEngine.openAccumulatingSession(false, sessionName).use { token ->
            processor.execute(context, token.session.changeScope, request.request)
            token.session.patch
          }
        }
        finally {
          // close whatever sessions the processor left open
          if (patchEngine.hasActivePatch) {
            // One error is logged however many sessions were left open; the loop then closes
            // sessions until the engine reports none active.
            Logger.getInstance(PatchEngine::class.java).error(decodeString(-2020837260 + 13397, -2020837260 + 16773, stringKey.toInt()))
            while (patchEngine.hasActivePatch) {
              patchEngine.closeCurrentSession(decodeString(-2020837260 + 13402, 2020837260 - 2660, stringKey.toInt()) + sessionName)
            }
          }
        }

        // The telemetry map is taken from a context holding this span, so the response links back
        // to the server span.
        RdSuccessResponse(patch, request.requestId, Context.current().with(span).getTelemetryMap().toModel())
      }
      finally {
        // This runs in a finally block, so the span gets its end attributes and is ended even when
        // the processor throws.
        val spanEnd = currentTimeWithAdjustment(delta)
        span.setAttribute(decodeString(-2020837260 + 13406, 2020837260 - 34597, stringKey.toInt()), spanEnd)
        span.setAttribute(decodeString(-2020837260 + 13407, 2020837260 - 9703, stringKey.toInt()), delta)
        span.end(spanEnd, TimeUnit.NANOSECONDS)
      }
    }
    catch (e: PatchEngineRetryException) {
      // Inside a batch a retry becomes an empty success, so batch responses never contain a retry;
      // a lone request gets a retry response with the exception's message.
      if (inBatch) RdSuccessResponse(null, request.requestId)
      else RdRetryResponse(e.message, null, request.requestId)
    }
    catch (e: PatchEngineFailedException) {
      RdFailureResponse(e.message, request.requestId)
    }
    catch (e: Throwable) {
      // Cancellation is answered with a retry and only traced, while any other throwable is logged
      // as an error and answered with a failure. Both carry the full throwable text.
      if (e is ProcessCanceledException || e is CancellationException) {
        val message = ExceptionUtil.getThrowableText(e)
        logger.trace {
          decodeString(-2020837260 + 13413, -2020837260 + 4128, stringKey.toInt()) + requestInfo +
          decodeString(-2020837260 + 13418, -2020837260 + 10868, stringKey.toInt()) + ClientId.current +
          decodeString(-2020837260 + 13419, 2020837260 - 31035, stringKey.toInt()) + message
        }
        RdRetryResponse(message, null, request.requestId)
      }
      else {
        val message = ExceptionUtil.getThrowableText(e)
        logger.error(e)
        RdFailureResponse(message, request.requestId)
      }
    }
    finally {
      // Set after the response is built or the exception mapped, so awaitRequest callers wake for
      // failed and retried requests too.
      _lastProcessedRequest.value = request.requestId
      logger.trace {
        decodeString(-2020837260 + 13410, 2020837260 - 2290, stringKey.toInt()) + requestInfo +
        decodeString(-2020837260 + 13411, -2020837260 + 9342, stringKey.toInt()) + (System.nanoTime() - startTime) / 1e6 +
        decodeString(-2020837260 + 13408, -2020837260 + 4306, stringKey.toInt()) + ClientId.current
      }
    }
  }

  /**
   * Registered for the documents model's request-response extension; it binds the session's
   * executor for the extension's lifetime.
   */
  class MyModelListener : AppExtListener<DocumentsOperationModel, RequestResponseModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: DocumentsOperationModel, model: RequestResponseModel) {
      getInstance(session).bindWithModel(lifetime, model)
    }
  }

  companion object {
    /**
     * Built once when the companion initializes. Each entry is filled in by unpackStrings and
     * later decrypted and cached by decodeString.
     */
    private val encryptedStrings: Array<String?> = unpackStrings(37, listOf(Triple("", 7, 34), Triple("", 29, 68))) {
      when (it) { 0 -> 90; 1 -> 113; 2 -> 61; 3 -> 107; 4 -> 104; 5 -> 92; else -> 19 }
    }
    /**
     * Same size as the encrypted table; a slot stays null until decodeString first resolves it.
     */
    private val decodedStrings = arrayOfNulls<String>(37)
    /**
     * Lives in the companion, so one lock serializes request lists across every executor instance.
     */
    private val mutex = Mutex()

    /**
     * Same scheme as the main table, with its own per-position values, resolved by
     * decodeCompanionString.
     */
    private val companionEncryptedStrings: Array<String?> = unpackStrings(2, listOf(Triple("", 7, 18))) {
      when (it) { 0 -> 75; 1 -> 84; 2 -> 123; 3 -> 16; 4 -> 23; 5 -> 48; else -> 40 }
    }
    private val companionDecodedStrings = arrayOfNulls<String>(2)

    /**
     * Looks the executor up as a session service; if none is registered, error() throws with a
     * message naming the session.
     */
    fun getInstance(session: ClientAppSession): BackendAsyncRequestExecutor {
      val stringKey = 55597139971902L
      return session.getService(BackendAsyncRequestExecutor::class.java)
             ?: error(decodeCompanionString(-1211742150 + 60774, -1211742150 + 55101, stringKey.toInt()) + session)
    }

    // Each segment is a sequence of chunks; every chunk after the first is preceded by its length.
    private fun unpackStrings(count: Int, segments: List<Triple<String, Int, Int>>, mix: (Int) -> Int): Array<String?> {
      // Chunks from all segments fill consecutive slots, because next keeps counting across
      // segments; any slots not reached stay null.
      val table = arrayOfNulls<String>(count)
      var next = 0
      for ((blob, firstLength, mask) in segments) {
        var pos = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            // The key for a character depends on its position in the chunk modulo 7; for example,
            // position 9 uses mix(2), the same as position 2.
            chars[i] = (chars[i].code xor (mask xor mix(i % 7))).toChar()
          }
          table[next++] = String(chars).intern()
          pos += length
          if (pos >= blob.length) break
          // The character after a chunk holds the next chunk's length as its code; the loop ends
          // once pos reaches the end of the blob.
          length = blob[pos].code
          pos++
        }
      }
      return table
    }

    /**
     * The slot comes from index, key and a fixed constant, masked to 16 bits. A cached string is
     * returned at once. Otherwise the shift is chosen from the low byte of the first encrypted
     * character, and the string is decrypted with seed xor key.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x4df5) and 0xffff
      decodedStrings[slot]?.let { return it }
      // Throws if the computed slot was never filled by unpackStrings.
      val chars = encryptedStrings[slot]!!.toCharArray()
      // Maps each low-byte value 0 to 254 to a shift; the else branch covers 255.
      val shift = when (chars[0].code and 0xff) {
        0 -> 141; 1 -> 100; 2 -> 246; 3 -> 50; 4 -> 161; 5 -> 251; 6 -> 162; 7 -> 78
        8 -> 63; 9 -> 151; 10 -> 112; 11 -> 245; 12 -> 98; 13 -> 7; 14 -> 173; 15 -> 84
        16 -> 62; 17 -> 132; 18 -> 87; 19 -> 103; 20 -> 32; 21 -> 226; 22 -> 52; 23 -> 250
        24 -> 123; 25 -> 158; 26 -> 155; 27 -> 188; 28 -> 186; 29 -> 102; 30 -> 24; 31 -> 178
        32 -> 129; 33 -> 153; 34 -> 192; 35 -> 139; 36 -> 244; 37 -> 47; 38 -> 26; 39 -> 211
        40 -> 118; 41 -> 55; 42 -> 30; 43 -> 145; 44 -> 6; 45 -> 223; 46 -> 253; 47 -> 225
        48 -> 25; 49 -> 130; 50 -> 101; 51 -> 70; 52 -> 142; 53 -> 198; 54 -> 93; 55 -> 19
        56 -> 235; 57 -> 193; 58 -> 232; 59 -> 3; 60 -> 23; 61 -> 122; 62 -> 200; 63 -> 36
        64 -> 148; 65 -> 109; 66 -> 233; 67 -> 38; 68 -> 227; 69 -> 215; 70 -> 79; 71 -> 124
        72 -> 194; 73 -> 248; 74 -> 252; 75 -> 156; 76 -> 182; 77 -> 5; 78 -> 28; 79 -> 183
        80 -> 149; 81 -> 72; 82 -> 249; 83 -> 108; 84 -> 234; 85 -> 163; 86 -> 174; 87 -> 231
        88 -> 97; 89 -> 238; 90 -> 90; 91 -> 116; 92 -> 4; 93 -> 10; 94 -> 37; 95 -> 138
        96 -> 14; 97 -> 12; 98 -> 143; 99 -> 171; 100 -> 110; 101 -> 39; 102 -> 35; 103 -> 213
        104 -> 137; 105 -> 134; 106 -> 65; 107 -> 150; 108 -> 181; 109 -> 247; 110 -> 190; 111 -> 85
        112 -> 17; 113 -> 73; 114 -> 236; 115 -> 212; 116 -> 170; 117 -> 157; 118 -> 81; 119 -> 105
        120 -> 195; 121 -> 61; 122 -> 2; 123 -> 228; 124 -> 218; 125 -> 34; 126 -> 140; 127 -> 127
        128 -> 59; 129 -> 11; 130 -> 146; 131 -> 48; 132 -> 229; 133 -> 128; 134 -> 216; 135 -> 16
        136 -> 131; 137 -> 221; 138 -> 9; 139 -> 31; 140 -> 203; 141 -> 53; 142 -> 241; 143 -> 169
        144 -> 18; 145 -> 0; 146 -> 43; 147 -> 60; 148 -> 160; 149 -> 136; 150 -> 242; 151 -> 154
        152 -> 86; 153 -> 239; 154 -> 104; 155 -> 152; 156 -> 220; 157 -> 45; 158 -> 167; 159 -> 106
        160 -> 51; 161 -> 125; 162 -> 68; 163 -> 58; 164 -> 168; 165 -> 111; 166 -> 207; 167 -> 240
        168 -> 208; 169 -> 164; 170 -> 237; 171 -> 133; 172 -> 91; 173 -> 95; 174 -> 117; 175 -> 88
        176 -> 187; 177 -> 165; 178 -> 22; 179 -> 166; 180 -> 196; 181 -> 77; 182 -> 206; 183 -> 175
        184 -> 107; 185 -> 76; 186 -> 147; 187 -> 57; 188 -> 191; 189 -> 197; 190 -> 20; 191 -> 255
        192 -> 41; 193 -> 64; 194 -> 179; 195 -> 144; 196 -> 224; 197 -> 92; 198 -> 67; 199 -> 243
        200 -> 75; 201 -> 94; 202 -> 230; 203 -> 120; 204 -> 49; 205 -> 46; 206 -> 217; 207 -> 44
        208 -> 42; 209 -> 199; 210 -> 189; 211 -> 205; 212 -> 74; 213 -> 71; 214 -> 177; 215 -> 66
        216 -> 1; 217 -> 210; 218 -> 99; 219 -> 114; 220 -> 219; 221 -> 209; 222 -> 121; 223 -> 40
        224 -> 115; 225 -> 214; 226 -> 135; 227 -> 119; 228 -> 180; 229 -> 204; 230 -> 83; 231 -> 89
        232 -> 201; 233 -> 8; 234 -> 202; 235 -> 69; 236 -> 222; 237 -> 113; 238 -> 96; 239 -> 80
        240 -> 185; 241 -> 33; 242 -> 27; 243 -> 13; 244 -> 15; 245 -> 56; 246 -> 254; 247 -> 21
        248 -> 29; 249 -> 172; 250 -> 184; 251 -> 54; 252 -> 82; 253 -> 126; 254 -> 159; else -> 176
      }
      // The decrypted string is stored in the slot, so later calls skip decryption.
      return decrypt(chars, seed xor key, shift).also { decodedStrings[slot] = it }
    }

    /**
     * Works like decodeString, but uses the companion tables, a different slot constant and a
     * separate shift table.
     */
    private fun decodeCompanionString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x7a9f) and 0xffff
      companionDecodedStrings[slot]?.let { return it }
      val chars = companionEncryptedStrings[slot]!!.toCharArray()
      val shift = when (chars[0].code and 0xff) {
        0 -> 85; 1 -> 178; 2 -> 68; 3 -> 97; 4 -> 62; 5 -> 77; 6 -> 80; 7 -> 75
        8 -> 126; 9 -> 184; 10 -> 83; 11 -> 177; 12 -> 142; 13 -> 112; 14 -> 22; 15 -> 37
        16 -> 117; 17 -> 122; 18 -> 20; 19 -> 82; 20 -> 211; 21 -> 208; 22 -> 24; 23 -> 50
        24 -> 203; 25 -> 34; 26 -> 166; 27 -> 188; 28 -> 88; 29 -> 212; 30 -> 235; 31 -> 200
        32 -> 156; 33 -> 131; 34 -> 16; 35 -> 113; 36 -> 78; 37 -> 8; 38 -> 14; 39 -> 168
        40 -> 159; 41 -> 190; 42 -> 202; 43 -> 101; 44 -> 138; 45 -> 118; 46 -> 93; 47 -> 42
        48 -> 105; 49 -> 110; 50 -> 111; 51 -> 116; 52 -> 161; 53 -> 233; 54 -> 15; 55 -> 242
        56 -> 176; 57 -> 129; 58 -> 222; 59 -> 196; 60 -> 247; 61 -> 5; 62 -> 89; 63 -> 134
        64 -> 54; 65 -> 23; 66 -> 30; 67 -> 49; 68 -> 214; 69 -> 61; 70 -> 106; 71 -> 179
        72 -> 163; 73 -> 43; 74 -> 33; 75 -> 205; 76 -> 84; 77 -> 91; 78 -> 95; 79 -> 25
        80 -> 255; 81 -> 227; 82 -> 104; 83 -> 199; 84 -> 99; 85 -> 218; 86 -> 87; 87 -> 219
        88 -> 65; 89 -> 157; 90 -> 241; 91 -> 141; 92 -> 60; 93 -> 194; 94 -> 148; 95 -> 207
        96 -> 71; 97 -> 69; 98 -> 160; 99 -> 10; 100 -> 240; 101 -> 216; 102 -> 189; 103 -> 231
        104 -> 120; 105 -> 3; 106 -> 139; 107 -> 102; 108 -> 146; 109 -> 254; 110 -> 170; 111 -> 108
        112 -> 221; 113 -> 213; 114 -> 76; 115 -> 46; 116 -> 237; 117 -> 204; 118 -> 226; 119 -> 165
        120 -> 109; 121 -> 155; 122 -> 57; 123 -> 36; 124 -> 52; 125 -> 248; 126 -> 171; 127 -> 232
        128 -> 230; 129 -> 187; 130 -> 158; 131 -> 173; 132 -> 27; 133 -> 32; 134 -> 153; 135 -> 56
        136 -> 147; 137 -> 123; 138 -> 31; 139 -> 186; 140 -> 1; 141 -> 191; 142 -> 18; 143 -> 127
        144 -> 210; 145 -> 185; 146 -> 252; 147 -> 19; 148 -> 238; 149 -> 164; 150 -> 251; 151 -> 243
        152 -> 192; 153 -> 250; 154 -> 253; 155 -> 53; 156 -> 72; 157 -> 28; 158 -> 96; 159 -> 143
        160 -> 39; 161 -> 144; 162 -> 0; 163 -> 51; 164 -> 26; 165 -> 215; 166 -> 6; 167 -> 220
        168 -> 174; 169 -> 228; 170 -> 244; 171 -> 64; 172 -> 172; 173 -> 239; 174 -> 47; 175 -> 245
        176 -> 145; 177 -> 7; 178 -> 114; 179 -> 135; 180 -> 74; 181 -> 81; 182 -> 128; 183 -> 181
        184 -> 11; 185 -> 201; 186 -> 246; 187 -> 234; 188 -> 73; 189 -> 125; 190 -> 115; 191 -> 29
        192 -> 130; 193 -> 225; 194 -> 66; 195 -> 119; 196 -> 133; 197 -> 103; 198 -> 209; 199 -> 162
        200 -> 35; 201 -> 217; 202 -> 70; 203 -> 198; 204 -> 182; 205 -> 92; 206 -> 206; 207 -> 67
        208 -> 249; 209 -> 149; 210 -> 38; 211 -> 229; 212 -> 21; 213 -> 100; 214 -> 151; 215 -> 223
        216 -> 79; 217 -> 59; 218 -> 86; 219 -> 41; 220 -> 137; 221 -> 121; 222 -> 197; 223 -> 193
        224 -> 107; 225 -> 175; 226 -> 154; 227 -> 12; 228 -> 195; 229 -> 58; 230 -> 180; 231 -> 236
        232 -> 136; 233 -> 140; 234 -> 40; 235 -> 13; 236 -> 167; 237 -> 169; 238 -> 63; 239 -> 124
        240 -> 150; 241 -> 132; 242 -> 98; 243 -> 48; 244 -> 55; 245 -> 45; 246 -> 9; 247 -> 224
        248 -> 2; 249 -> 94; 250 -> 90; 251 -> 17; 252 -> 183; 253 -> 152; 254 -> 44; else -> 4
      }
      return decrypt(chars, seed xor key, shift).also { companionDecodedStrings[slot] = it }
    }

    // Even and odd positions each use their own rolling key, fed by the decoded characters.
    private fun decrypt(chars: CharArray, mixed: Int, shift: Int): String {
      // Subtracting the shift may go negative, and adding 256 brings it back into 0..255; for
      // example, a low byte of 16 with a shift of 20 gives -4, which becomes 252.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // The key is rotated right by 3 within 8 bits and then mixed with the just-decoded
          // character. For example, a key of 1 rotates to 32 before the xor. Each key depends on
          // earlier output, so characters must be decoded strictly left to right.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned, so every use of a cached string shares one instance.
      return String(chars).intern()
    }
  }
}
