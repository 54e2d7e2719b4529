package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

private val PROTOCOL_KEY = Key.create<IProtocol>("rdserver.session.protocol")

/** The protocol a client session talks over; a session has one once its client has connected (set on connecting). */
var ClientAppSession.protocol: IProtocol
  get() = getUserData(PROTOCOL_KEY) ?: throw IllegalStateException("the session $this has no protocol")
  set(value) = putUserData(PROTOCOL_KEY, value)

private val PROJECT_MODEL_KEY = Key.create<IProtocol>("rdserver.session.projectModel")

/** The protocol models of a client's project session; set when the client opens the project. */
var ClientProjectSession.protocolModel: IProtocol
  get() = getUserData(PROJECT_MODEL_KEY) ?: throw IllegalStateException("the session $this has no project model")
  set(value) = putUserData(PROJECT_MODEL_KEY, value)
