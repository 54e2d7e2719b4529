package com.jetbrains.rdserver.rdPatchHandlers

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdPatch
import java.util.concurrent.ConcurrentHashMap

/** A patch sent to a client's session. */
class BackendRdPatchContext(val session: ClientAppSession, val patch: RdPatch)

/** The item versions each client has been sent, so later patches build on them. */
class BackendRdPatchHandlerRegistry {
  private val versions = ConcurrentHashMap<ClientAppSession, MutableMap<String, Long>>()

  fun update(expectedItemVersions: Map<String, Long>, context: BackendRdPatchContext) {
    versions.keys.removeIf { it.isDisposed }
    versions.computeIfAbsent(context.session) { ConcurrentHashMap() }.putAll(expectedItemVersions)
  }

  companion object {
    fun getInstance(): BackendRdPatchHandlerRegistry = application.service<BackendRdPatchHandlerRegistry>()
  }
}
