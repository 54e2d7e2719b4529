// Stand-in for the licence server client's request messages: value holders of what the ticket client puts in.
package com.jetbrains.ls.requests

abstract class AbstractRequest

class PingRequest : AbstractRequest()

class ObtainTicketRequest(
  val time: Long, val userId: String?, val ssl: Int, val compress: Int, val complex: Boolean,
  val signature: String?, val first: String?, val second: String?, val third: String?,
) : AbstractRequest()

class ProlongTicketRequest(
  val time: Long, val userId: String?, val ticketId: String?,
  val signature: String?, val first: String?, val second: String?, val third: String?,
) : AbstractRequest()

class ReleaseTicketRequest(
  val time: Long, val allocatedId: String?, val originalClientId: String?,
  val signature: String?, val first: String?, val second: String?, val third: String?,
) : AbstractRequest()
