package com.jetbrains.rd.platform.codeWithMe.dispatch

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.IScheduler

/** A client's session as the dispatch helper sees it: its client id, its own scheduler and its connection. */
interface Session {
  val clientId: ClientId
  val scheduler: IScheduler?
  val connection: SessionConnection
}

/** The session's connection; [protocol] is null until the protocol is up. */
interface SessionConnection {
  val protocol: IProtocol?
}
