package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** Sends one markup (a document's in a project, or an editor's) to a client. */
fun interface BackendMarkupContributor {
  /** Sends the whole markup again, so the client's copy matches the host's. */
  fun recoverMarkupState()
}

/** A client's markup contributors: one per document in a project and one per editor. */
class BackendMarkupHost {
  private val documentContributors = ConcurrentHashMap<Pair<Document, Project>, BackendMarkupContributor>()
  private val editorContributors = ConcurrentHashMap<Editor, BackendMarkupContributor>()

  fun addContributor(document: Document, project: Project, contributor: BackendMarkupContributor) {
    documentContributors[document to project] = contributor
  }

  fun addContributor(editor: Editor, contributor: BackendMarkupContributor) {
    editorContributors[editor] = contributor
  }

  fun getContributor(document: Document, project: Project): BackendMarkupContributor? = documentContributors[document to project]

  fun getContributor(editor: Editor): BackendMarkupContributor? = editorContributors[editor]

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.service<BackendMarkupHost>()
  }
}
