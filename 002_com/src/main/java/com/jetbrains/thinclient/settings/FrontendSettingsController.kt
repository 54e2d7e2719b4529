/*
 * Frontend settings controller that reads its storage from FrontendSettingsStorageService on the
 * component manager, and builds project-level controllers of the same class.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import com.jetbrains.rd.platform.codeWithMe.settings.RdSettingsController

class FrontendSettingsController(project: Project? = null) : RdSettingsController(project) {
  override fun getStorageService(): FrontendSettingsStorageService {
    val manager = componentManager
    // A missing service throws serviceNotFoundError rather than returning null.
    return manager.getService(FrontendSettingsStorageService::class.java)
           ?: throw serviceNotFoundError(manager, FrontendSettingsStorageService::class.java)
  }

  /**
   * Project controllers reuse this class, so they use the same storage lookup.
   */
  override fun createProjectController(project: Project): DelegatedSettingsController = FrontendSettingsController(project)
}
