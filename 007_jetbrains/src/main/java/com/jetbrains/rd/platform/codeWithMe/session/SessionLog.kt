/*
 * Shares one logger, keyed to SocketConnection, at top level and via SessionLog.
 */
package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(SocketConnection::class.java)

object SessionLog {
  val log: Logger get() = logger
}
