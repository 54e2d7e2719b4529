package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(SocketConnection::class.java)
