package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId

/** The id under which this editor is shown to the client it belongs to; none for an editor no client is shown. */
fun Editor.getTextControlId(): TextControlId? = editorHost()?.getTextControlId(this)

/** The editor host of the client this editor belongs to. */
internal fun Editor.editorHost(): BackendEditorHost? {
  val clientId = ClientEditorManager.getClientId(this) ?: return null
  val session = ClientSessionsManager.getAppSession(clientId) ?: return null
  return BackendEditorHost.getInstance(session)
}
