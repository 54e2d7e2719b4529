package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.extensions.ExtensionPointName

/** Adds the host's data for a client's action to [sink], from what the client's context holds in [snapshot]. */
interface BackendActionDataProvider {
  fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot)

  companion object {
    @JvmField val EP_NAME = ExtensionPointName<BackendActionDataProvider>("cwm.backendActionDataProvider")
  }
}
