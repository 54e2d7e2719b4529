// Stand-in for the licence server protocol's responses: result codes, ticket responses and the obtain-agreement response;
// nothing here grants a ticket. No licence server is served here.
package com.jetbrains.ls.responses

enum class ResponseCode { OK, ERROR }

abstract class AbstractResponse {
  var responseCode: ResponseCode = ResponseCode.ERROR
  var message: String? = null
}

abstract class AbstractFloatingResponse : AbstractResponse()

class PingResponse : AbstractFloatingResponse()
class ObtainTicketResponse : AbstractFloatingResponse()
class ProlongTicketResponse : AbstractFloatingResponse()
class ReleaseTicketResponse : AbstractFloatingResponse()
class ObtainAgreementResponse(val responseCode: ResponseCode, val agreement: String?, val message: String?)
