package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopupListener
import com.jetbrains.ide.model.uiautomation.RichText
import com.jetbrains.ide.model.uiautomation.RichTextPart
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import java.awt.Component
import java.awt.Dimension
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon

/** A popup title's icon when the popup is active ([regular]) and when it is not ([inactive]). */
class BePopupTitleIcon(val regular: Icon?, val inactive: Icon?)

/** How a popup shown to [session]'s client looks and behaves, gathered before it is shown as the client's model. */
class BePopupSettings(val session: ClientAppSession) {
  val popupListeners: MutableList<JBPopupListener?> = CopyOnWriteArrayList()
  var title: RichText? = null
  var titleIcon: BePopupTitleIcon = BePopupTitleIcon(null, null)
  var advertisement: String? = null
    private set
  var isModal: Boolean = false
  var focusable: Boolean = true
  var requestsFocus: Boolean = false
    private set
  var minSize: Dimension? = null
    private set
  var cancelOnClickOutside: Boolean = true
  var cancelOnOtherWindowOpen: Boolean = false
  var context: BePopupPositionContext? = null
  var size: Dimension? = null
  var ownerComponent: Component? = null
    private set
  /** Whether the popup was closed by choosing, not cancelling. */
  var ok: Boolean = false

  fun setAdText(text: String?) {
    advertisement = text
  }

  fun setTitle(text: String?) {
    title = text?.let { RichText(listOf(RichTextPart(it, null, 0))) }
  }

  fun setRequestFocus(requestFocus: Boolean) {
    requestsFocus = requestFocus
  }

  fun setMinimumSize(size: Dimension?) {
    minSize = size
  }

  fun setOwner(owner: Component?) {
    ownerComponent = owner
  }

  /** The popup as the client's model, with the content [contentProvider] makes for it and the context it is placed in. */
  fun getBeModel(lifetime: Lifetime, popup: BackendBeAbstractPopup, contentProvider: BePopupContentProvider): BeAbstractPopup =
    BeAbstractPopup(contentProvider.createContent(this, lifetime), context)
}
