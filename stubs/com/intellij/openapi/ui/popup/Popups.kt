// Stand-in for the IDE platform's popup API: the popup, its listeners and events, show options, the popup factory
// the dispatcher of stacked popups, balloons and their listener.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.ui.awt.RelativePoint
import java.awt.Component
import java.awt.Point

interface JBPopup : Disposable {
  fun cancel()
  fun isVisible(): Boolean
  fun isDisposed(): Boolean
}

interface JBPopupListener {
  fun beforeShown(event: LightweightWindowEvent) {}
  fun onClosed(event: LightweightWindowEvent) {}
}

/** A popup or balloon shown or closed, and whether it closed by choosing. */
class LightweightWindowEvent private constructor(val popup: JBPopup?, val balloon: Balloon?, val isOk: Boolean) {
  @JvmOverloads
  constructor(popup: JBPopup, isOk: Boolean = false) : this(popup, null, isOk)

  @JvmOverloads
  constructor(balloon: Balloon, isOk: Boolean = false) : this(null, balloon, isOk)
}

/** Where a popup's anchor point lies on a component: its corner or centre. */
enum class PopupAnchor { TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight }

class PopupShowOptions(val owner: Component, val screenX: Int, val screenY: Int, val ownerAnchor: PopupAnchor?, val popupAnchor: PopupAnchor)

/** The options a popup is shown with; the stand-in host sets none, so there is no owner to build them for. */
class PopupShowOptionsBuilder {
  fun build(): PopupShowOptions = error("no owner")
}

open class JBPopupFactory {
  /** Below the context component of [dataContext], or the focus owner's top left corner. */
  open fun guessBestPopupLocation(dataContext: DataContext): RelativePoint {
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT.name) as Component?
      ?: java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
      ?: error("no component to show a popup at")
    return RelativePoint(component, Point(0, component.height))
  }

  /** A popup listing [actionGroup]'s actions under [title]; choosing one runs it with [dataContext]. */
  open fun createActionGroupPopup(title: String?, actionGroup: com.intellij.openapi.actionSystem.ActionGroup, dataContext: DataContext,
                                  @Suppress("UNUSED_PARAMETER") selectionAidMethod: Any?, showDisabledActions: Boolean): ListPopup {
    val menu = javax.swing.JPopupMenu(title)
    actionGroup.getChildren(null).forEach { action ->
      val presentation = action.templatePresentation
      if (!showDisabledActions && !presentation.isEnabled) return@forEach
      menu.add(javax.swing.JMenuItem(presentation.text).apply { addActionListener { action.actionPerformed(dataContext) } })
    }
    return object : ListPopup {
      override fun show(point: RelativePoint) = menu.show(point.originalComponent, point.originalPoint.x, point.originalPoint.y)
      override fun cancel() { menu.isVisible = false }
      override fun isVisible(): Boolean = menu.isVisible
      override fun isDisposed(): Boolean = false
      override fun dispose() = cancel()
    }
  }

  companion object {
    private val instance = JBPopupFactory()

    @JvmStatic
    fun getInstance(): JBPopupFactory = instance
  }
}

/** The popups shown one above another; a hidden one leaves the stack (the stand-in host stacks none). */
class StackingPopupDispatcher {
  fun onPopupHidden(popup: JBPopup) {}

  companion object {
    private val instance = StackingPopupDispatcher()

    @JvmStatic
    fun getInstance(): StackingPopupDispatcher = instance
  }
}

interface Balloon : Disposable {
  enum class Position { below, above, atLeft, atRight }

  fun show(target: RelativePoint?, preferredPosition: Position?)
  fun show(tracker: com.intellij.util.ui.PositionTracker<Balloon>?, preferredPosition: Position?)
  fun show(pane: javax.swing.JLayeredPane?)
  fun showInCenterOf(component: javax.swing.JComponent?)
  fun getPreferredSize(): java.awt.Dimension
  fun setBounds(newBounds: java.awt.Rectangle?)
  fun addListener(listener: JBPopupListener)
  fun hide()
  fun hide(ok: Boolean)
  fun setAnimationEnabled(enabled: Boolean)
  fun wasFadedIn(): Boolean
  fun wasFadedOut(): Boolean
  fun isDisposed(): Boolean
  fun setTitle(title: String?)
  fun revalidate()
  fun revalidate(tracker: com.intellij.util.ui.PositionTracker<Balloon>)
}

interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField
    val TOPIC = com.intellij.util.messages.Topic("balloon shown", BalloonListener::class.java)
  }
}

/** A popup that lists items; shown at a point. */
interface ListPopup : JBPopup {
  fun show(point: RelativePoint)
}

/** The settings a balloon is built with. */
class BalloonBuilder {
  var hideOnClickOutside = false
    private set
  var showCallout = true
    private set
  var hideOnLinkClick = false
    private set

  fun setHideOnClickOutside(hide: Boolean) = apply { hideOnClickOutside = hide }

  fun setShowCallout(show: Boolean) = apply { showCallout = show }

  fun setHideOnLinkClick(hide: Boolean) = apply { hideOnLinkClick = hide }
}
