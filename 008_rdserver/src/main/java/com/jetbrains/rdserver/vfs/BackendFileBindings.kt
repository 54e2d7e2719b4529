package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** A file as one client knows it: the id the host gave it for that client. */
class BackendFileBinding(val id: Int, val file: VirtualFile)

/** The files bound for one client, each under its own id. */
class BackendFileBindings {
  private val bindings = ConcurrentHashMap<VirtualFile, BackendFileBinding>()
  private val lastId = AtomicInteger()

  /** The binding of [file]; made if there is none and [create] is set. */
  fun bind(file: VirtualFile, create: Boolean): BackendFileBinding? =
    if (create) bindings.computeIfAbsent(file) { BackendFileBinding(lastId.incrementAndGet(), it) } else bindings[file]

  companion object {
    fun getInstance(session: ClientAppSession): BackendFileBindings = session.service<BackendFileBindings>()
  }
}

fun bind(file: VirtualFile, session: ClientAppSession, create: Boolean): BackendFileBinding? =
  BackendFileBindings.getInstance(session).bind(file, create)
