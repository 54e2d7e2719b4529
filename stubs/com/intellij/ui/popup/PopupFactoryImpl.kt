// Stand-in for the IDE platform's popup factory: the editor key under which a popup's anchor position is kept.
package com.intellij.ui.popup

import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.util.Key

object PopupFactoryImpl {
  @JvmField
  val ANCHOR_POPUP_POSITION: Key<VisualPosition> = Key.create("popup.anchor.position")
}
