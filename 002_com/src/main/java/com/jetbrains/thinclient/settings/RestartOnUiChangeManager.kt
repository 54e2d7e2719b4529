/*
 * Application-level service that holds one flag, showRestartDialogOption; getInstance fetches it
 * from the application and throws if it is not registered.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.util.idea.LifetimedService

@Service(Service.Level.APP)
class RestartOnUiChangeManager : LifetimedService() {
  companion object {
    fun getInstance() : RestartOnUiChangeManager {
      val application = getApplication()
      return application.getService(RestartOnUiChangeManager::class.java)
             ?: throw serviceNotFoundError(application, RestartOnUiChangeManager::class.java)
    }
  }

  /**
   * Java callers see the setter as setShowRestartDialog; the flag starts as true.
   */
  @set:JvmName("setShowRestartDialog")
  var showRestartDialogOption: Boolean = true
}
