package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.reactive.Property
import java.awt.Graphics2D

/** The client's side of controlling an unattended host: the current control session, if any. */
class ThinClientUnattendedHostControlHost {
  val session: Property<ThinClientUnattendedHostControlSession?> = Property(null)

  companion object {
    @JvmStatic
    fun getInstance(): ThinClientUnattendedHostControlHost =
      ApplicationManager.getApplication().getService(ThinClientUnattendedHostControlHost::class.java)
  }
}

/** A control session on the host's control [model]: counts the texts the client drew at another size than the host measured. */
class ThinClientUnattendedHostControlSession(val model: com.jetbrains.codeWithMe.model.CodeWithMeUnattendedHostControlModel) {
  var misSizedTextRenderings: Int = 0
    private set

  fun onMisSizedTextRendering(graphics: Graphics2D) {
    misSizedTextRenderings++
  }
}
