/*
 * On each written consent change, reads the usage-statistics permission once and fires it to the
 * backend of every open project that ConsentGate allows, complementing the one-time startup send
 * in ClientDataSharingInitialSync.
 */
package com.jetbrains.thinclient.settings

import com.intellij.ide.gdpr.DataSharingSettingsChangeListener
import com.intellij.internal.statistic.persistence.UsageStatisticsPersistenceComponent
import com.intellij.openapi.project.ex.ProjectManagerEx
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.syncedSettingsModel
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.thinclient.connection.ConsentGate

class ClientDataSharingSettingsSync : DataSharingSettingsChangeListener {
  private fun updateSendDataSettings() {
    val allowed = UsageStatisticsPersistenceComponent.getInstance().isAllowed

    // The open-project list is taken only when this runs later, so projects opened meanwhile are
    // included.
    application.invokeLater {
      ProjectManagerEx.getInstanceEx().openProjects
        .forEach {
          // Skips only this project and continues with the rest.
          if (!ConsentGate.isAllowed(it)) return@forEach
          IdeBackend.getInstance(it).protocol.syncedSettingsModel.dataSharingEnabled.fire(allowed)
        }
    }
  }

  override fun consentWritten() {
    updateSendDataSettings()
  }
}
