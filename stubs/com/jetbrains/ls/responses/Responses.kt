// Stand-in for the licence server client's response messages: a code and a message; nothing here grants a ticket.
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
