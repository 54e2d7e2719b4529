package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.FeelLuckyUiToken
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BePopupsModel
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.intellij.openapi.ui.popup.PopupAnchor
import java.awt.Window
import javax.swing.JWindow

/** The popups and balloons open on [session]'s client, by id; balloons live in a lifetime nested in this host's. */
class BackendPopupModelHost(val session: ClientAppSession) : Disposable {
  val uiModel = BePopupsModel()

  override fun dispose() {}

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.service<BackendPopupModelHost>()
  }
}

/**
 * The UI interaction of the current client that code runs in, if any (its "flow"): a chooser built in it is shown on
 * the client as a backend popup.
 */
fun BackendBeAbstractPopup.Companion.getFlowState(): FeelLuckyUiToken? {
  val session = ClientSessionsManager.getAppSession(ClientId.current) ?: return null
  return BackendFeelLuckyUiHelper.getInstance(session).currentToken
}

/** The host-side window standing for a focusable popup shown on a client, owned by the window of the popup's owner. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)

/** Told when a popup shown through the platform's own popup, reflected to the client, is shown there. */
fun interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: BackendBeAbstractPopup, model: BeAbstractPopup)
}

/** The same point of a component as the client's anchor. */
internal fun PopupAnchor.toBeComponentAnchor(): BeComponentAnchor = when (this) {
  PopupAnchor.TopLeft -> BeComponentAnchor.TOP_LEFT
  PopupAnchor.TopCenter -> BeComponentAnchor.TOP_CENTER
  PopupAnchor.TopRight -> BeComponentAnchor.TOP_RIGHT
  PopupAnchor.CenterLeft -> BeComponentAnchor.CENTER_LEFT
  PopupAnchor.Center -> BeComponentAnchor.CENTER
  PopupAnchor.CenterRight -> BeComponentAnchor.CENTER_RIGHT
  PopupAnchor.BottomLeft -> BeComponentAnchor.BOTTOM_LEFT
  PopupAnchor.BottomCenter -> BeComponentAnchor.BOTTOM_CENTER
  PopupAnchor.BottomRight -> BeComponentAnchor.BOTTOM_RIGHT
}
