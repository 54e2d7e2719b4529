// Stand-in for the generated web-view models: a frame, a query sent from the client's web view and its answer.
package com.jetbrains.rd.ide.model

class RdCefFrame(val identifier: String, val name: String)

class RdCefQuery(val queryId: Long, val request: String, val persistent: Boolean, val frame: RdCefFrame)

abstract class RdCefQueryResponse

class RdCefQuerySuccess(val response: String) : RdCefQueryResponse()

class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()
