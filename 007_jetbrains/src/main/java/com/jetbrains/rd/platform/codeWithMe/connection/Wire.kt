package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.join.TransportInfo
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISource

/** The state of a wire's connection. */
sealed interface ConnectionStatus
object ConnectedStatus : ConnectionStatus
object ConnectingStatus : ConnectionStatus
object DisconnectedStatus : ConnectionStatus

/** What the host answers to a client's connection request. */
enum class ConnectionRequestResult { ACCEPTED, DECLINED, USER_DECLINED, GUEST_LIMIT_REACHED, PASSWORD_REQUIRED }

/** What a connecting client may do. */
interface ClientPermissions {
  fun isAllowed(): Boolean
}

/** Who is at the other end of a wire. */
interface ClientDescriptor {
  fun permissions(): ClientPermissions?
}

/** One transport a client connects over. */
interface Wire {
  fun id(): String
  fun status(): ISource<ConnectionStatus>
  fun clientDescriptor(): ClientDescriptor?
  /** The state of its transport's connection. */
  fun connectionState(): IPropertyView<ConnectionState>
  val connected: IPropertyView<Boolean>
  /** The client's transport, when it has one. */
  fun clientState(): TransportInfo?
}
