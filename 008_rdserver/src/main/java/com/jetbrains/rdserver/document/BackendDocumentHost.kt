package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentInitialText
import com.jetbrains.rd.ide.requests.ChangeScope
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The documents a client has, each under the id the client knows it by, with the synchronizer that sends it. */
class BackendDocumentHost {
  private val synchronizers = ConcurrentHashMap<RdDocumentId, BackendDocumentSynchronizer>()
  private val lastId = AtomicInteger()

  /** The id of [document] for this client: the one it has, or a new one with its synchronizer. */
  @Synchronized
  fun createId(document: Document): RdDocumentId =
    synchronizers.values.firstOrNull { it.document == document }?.id
    ?: RdDocumentId(lastId.incrementAndGet()).also { synchronizers[it] = BackendDocumentSynchronizer(it, document) }

  fun getSynchronizer(id: RdDocumentId): BackendDocumentSynchronizer? = synchronizers[id]

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.service<BackendDocumentHost>()
  }
}

/** Sends one document to the client. */
class BackendDocumentSynchronizer(val id: RdDocumentId, val document: Document) {
  /** The document's whole text, as the first change the client gets of it. */
  context(scope: ChangeScope)
  fun sendInitialTextChange() {
    scope.changes += RdDocumentInitialText(id, document.text)
  }
}

/** The synchronizer of the document this id names for [session]'s client, if it has one. */
fun RdDocumentId.toSynchronizerOrNull(session: ClientAppSession): BackendDocumentSynchronizer? =
  BackendDocumentHost.getInstance(session).getSynchronizer(this)
