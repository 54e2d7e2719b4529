package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.jetbrains.rdserver.vfs.BackendFileBinding
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A client's open file editors on the host, each with the file binding the client knows it by, and the openings
 *  still to be shown on the client. */
class BackendFileEditorHost(private val session: ClientProjectSession) {
  private val bindings = ConcurrentHashMap<EditorComposite, BackendFileBinding>()
  val openingRequests: MutableList<Pair<EditorComposite, FileEditorOpenOptions>> = CopyOnWriteArrayList()

  fun bindComposite(binding: BackendFileBinding, composite: EditorComposite) {
    bindings[composite] = binding
  }

  fun requestEditorOpeningOnClient(composite: EditorComposite, options: FileEditorOpenOptions) {
    openingRequests.add(composite to options)
  }

  /** Drops every composite of [composite]'s file and the openings asked for them. */
  fun closeFileWithCopies(composite: EditorComposite) {
    val copies = bindings.keys.filter { it.file == composite.file } + composite
    copies.forEach { bindings.remove(it) }
    openingRequests.removeIf { it.first in copies }
  }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = session.service<BackendFileEditorHost>()
  }
}
