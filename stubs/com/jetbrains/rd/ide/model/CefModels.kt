// Stand-in for the generated web-view models: a frame, a query sent from the client's web view and its answer; resource requests and responses streamed in chunks.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class RdCefFrame(val identifier: String, val name: String)

class RdCefQuery(val queryId: Long, val request: String, val persistent: Boolean, val frame: RdCefFrame)

abstract class RdCefQueryResponse

class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()

class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()

class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>)

class RdCefHeader(val name: String, val value: String)

class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(
  val status: Int, val errorCode: Int, val statusText: String, val mimeType: String, val headers: List<RdCefHeader>,
  val length: Int, val redirectUrl: String,
) {
  /** The next chunk of the body, at most the given size; a shorter chunk is the last. */
  val nextDataChunk: RdCall<Int, ByteArray> = RdCall()
}

class RdCefBrowser {
  val resourceRequest: RdCall<RdCefResourceRequest, RdCefResponse> = RdCall()
}
