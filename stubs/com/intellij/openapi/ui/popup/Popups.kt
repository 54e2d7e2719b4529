// Stand-in for the IDE platform's popup API: the popup, its listeners and events, show options, the popup factory
// and the dispatcher of stacked popups.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Point
import java.util.concurrent.CopyOnWriteArrayList

interface JBPopup : Disposable {
  fun cancel()
  fun isVisible(): Boolean
  fun isDisposed(): Boolean
}

interface JBPopupListener {
  fun beforeShown(event: LightweightWindowEvent) {}
  fun onClosed(event: LightweightWindowEvent) {}
}

class LightweightWindowEvent(val popup: JBPopup, val isOk: Boolean = false)

/** Where a popup's anchor point lies on a component: its corner or centre. */
enum class PopupAnchor { TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight }

class PopupShowOptions(val owner: Component, val screenX: Int, val screenY: Int, val ownerAnchor: PopupAnchor?, val popupAnchor: PopupAnchor)

class PopupShowOptionsBuilder {
  private var owner: Component? = null
  private var screenX = 0
  private var screenY = 0
  private var ownerAnchor: PopupAnchor? = null
  private var popupAnchor = PopupAnchor.TopLeft

  fun withOwner(owner: Component) = apply { this.owner = owner }
  fun withScreenXY(x: Int, y: Int) = apply { screenX = x; screenY = y }
  fun withOwnerAnchor(anchor: PopupAnchor?) = apply { ownerAnchor = anchor }
  fun withPopupAnchor(anchor: PopupAnchor) = apply { popupAnchor = anchor }

  fun build(): PopupShowOptions = PopupShowOptions(checkNotNull(owner) { "no owner" }, screenX, screenY, ownerAnchor, popupAnchor)
}

open class JBPopupFactory {
  /** Below the context component of [dataContext], or the focus owner's top left corner. */
  open fun guessBestPopupLocation(dataContext: DataContext): RelativePoint {
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT.name) as Component?
      ?: java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
      ?: error("no component to show a popup at")
    return RelativePoint(component, Point(0, component.height))
  }

  companion object {
    private val instance = JBPopupFactory()

    @JvmStatic
    fun getInstance(): JBPopupFactory = instance
  }
}

/** The popups shown one above another; a hidden one leaves the stack. */
class StackingPopupDispatcher {
  private val popups = CopyOnWriteArrayList<JBPopup>()

  fun onPopupShown(popup: JBPopup) {
    popups.add(popup)
  }

  fun onPopupHidden(popup: JBPopup) {
    popups.remove(popup)
  }

  companion object {
    private val instance = StackingPopupDispatcher()

    @JvmStatic
    fun getInstance(): StackingPopupDispatcher = instance
  }
}
