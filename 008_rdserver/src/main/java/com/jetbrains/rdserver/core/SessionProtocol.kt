package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

private val PROTOCOL_KEY = Key.create<IProtocol>("rdserver.session.protocol")

/** The protocol a client session talks over; a session has one once its client has connected (set on connecting). */
var ClientAppSession.protocol: IProtocol
  get() = getUserData(PROTOCOL_KEY) ?: throw IllegalStateException("the session $this has no protocol")
  set(value) = putUserData(PROTOCOL_KEY, value)
