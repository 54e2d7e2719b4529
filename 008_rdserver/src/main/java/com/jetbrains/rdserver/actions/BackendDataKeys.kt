/*
 * Data keys that carry a client's project session and its project view selection into the host's
 * data for that client's action.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection

/** The data a client's action brings to the host. */
object BackendDataKeys {
  @JvmField val PROJECT_SESSION = DataKey<ClientProjectSession>("backend.projectSession")
  @JvmField val PROJECT_VIEW_SELECTION = DataKey<BackendProjectViewSelection>("backend.projectViewSelection")
}
