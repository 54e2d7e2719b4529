// Stand-in for the IDE platform frontend's protocol of a client session: the one the session holds (`rdserver.core.protocol`).
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdserver.core.protocol

fun ClientAppSession.getProtocol(): IProtocol = protocol
