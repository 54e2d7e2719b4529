// Stand-in for the IDE platform's restart dialog: asks for a restart; the stand-in asks the application to restart.
package com.intellij.util.ui

import com.intellij.openapi.application.ApplicationManager

interface RestartDialog {
  fun showRestartRequired()
}

object RestartDialogImpl {
  @JvmStatic
  fun showRestartRequired() = ApplicationManager.getApplication().exit(false, false, true)
}
