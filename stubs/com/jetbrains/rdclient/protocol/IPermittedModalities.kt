// Stand-in for the frontend's permitted modalities: the modal dialogs under which the protocol may be pumped.
package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.ApplicationManager
import java.awt.Dialog
import java.awt.Window
import java.util.concurrent.CopyOnWriteArraySet

open class IPermittedModalities {
  val permitted: MutableSet<Window> = CopyOnWriteArraySet()

  /** Allows pumping under the modal dialogs showing now. */
  fun allowPumpProtocolUnderCurrentModality() {
    permitted.addAll(Window.getWindows().filter { it is Dialog && it.isModal && it.isShowing })
  }

  companion object {
    fun getInstance(): IPermittedModalities = ApplicationManager.getApplication().getService(IPermittedModalities::class.java)
  }
}
