package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.rd.ide.model.diagnosticsModel
import com.jetbrains.rdclient.services.IdeBackend

/** A project's diagnostics on the frontend: asks the project's backend for its fingerprints of the session. */
class ThinClientDiagnosticsService(private val project: Project) {
  suspend fun getFingerprints(): FingerprintsData = IdeBackend.getInstance(project).protocol.diagnosticsModel.getFingerprints.startSuspending(Unit)

  companion object {
    fun getInstance(project: Project): ThinClientDiagnosticsService = project.getService(ThinClientDiagnosticsService::class.java)
  }
}
