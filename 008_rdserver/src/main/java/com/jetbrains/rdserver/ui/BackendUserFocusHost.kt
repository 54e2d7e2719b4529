package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.RdFocusLocation
import com.jetbrains.rdserver.fileEditors.GuestFileEditorManager

/** Where a client's keyboard focus is, as the client reports it; the client's selected editor follows it. */
class BackendUserFocusHost(private val session: ClientProjectSession) {
  @Volatile
  var currentFocus: RdFocusLocation? = null
    set(value) {
      field = value
      GuestFileEditorManager.getInstance(session).updateFocusedEditor()
    }

  companion object {
    fun getInstance(session: ClientProjectSession): BackendUserFocusHost = session.service<BackendUserFocusHost>()
  }
}
