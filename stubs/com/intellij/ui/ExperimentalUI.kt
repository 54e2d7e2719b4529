// Stand-in for the IDE platform's new-UI switch: the setting and its one-session override.
package com.intellij.ui

import com.intellij.openapi.application.ApplicationManager

open class ExperimentalUI {
  /** Stores the current value as the setting and reapplies the look and feel for it. */
  open fun saveCurrentValueAndReapplyDefaultLaf() {
    setNewUI(isNewUI())
  }

  companion object {
    @JvmStatic
    fun getInstance(): ExperimentalUI = ApplicationManager.getApplication().getService(ExperimentalUI::class.java)

    @JvmStatic
    fun isNewUI(): Boolean = NewUiValue.isEnabled()

    @JvmStatic
    fun setNewUI(value: Boolean) {
      NewUiValue.storedValue = value
    }
  }
}

object NewUiValue {
  @Volatile
  var storedValue: Boolean = true

  @Volatile
  private var sessionOverride: Boolean? = null

  @JvmStatic
  fun isEnabled(): Boolean = sessionOverride ?: storedValue

  @JvmStatic
  fun overrideNewUiForOneRemDevSession(newUi: Boolean) {
    sessionOverride = newUi
  }
}

object IconManager {
  @Volatile
  var isActivated: Boolean = false
    private set

  @JvmStatic
  fun activate(provider: Any?) {
    isActivated = true
  }
}
