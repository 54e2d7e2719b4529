/*
 * Overlays a state indicator pane on a Swing component, plus a colored frame while following or in
 * full sync, drawn in the component's root layered pane. start binds the layered pane and the
 * reactive state. For each state value, showPane adds the matching pane within a lifetime that
 * lasts until the state changes, feeds the pane the user data it displays and keeps it positioned
 * as the component moves or resizes. When that lifetime ends, the listener and the pane view are
 * removed, and the pane instances are reused for later states.
 */
package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.intellij.cwm.plugin.common.toolbar.startFullSync
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.rd.fill2DRect
import com.intellij.ui.awt.RelativeRectangle
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.JComponent
import javax.swing.JLayeredPane

class StatePaneController(
  val userManager: UserManager,
  val state: IProperty<State>,
  val getTabThickness: () -> Int,
  private val userForResume: IProperty<RdUserModel?>
) {
  /**
   * Holds the pane chosen for the current state, or null when that state has no pane.
   */
  private val statePane = Property<StatePane?>(null)
  private val layeredPane = Property<JLayeredPane?>(null)

  /**
   * Resume callbacks act only if the user they receive is still in userManager.users, so a user
   * who is no longer listed is ignored.
   */
  private val followingStoppedPane = FollowingStoppedPane { user ->
    if (userManager.users.contains(user)) {
      userManager.startFollowing(user)
    }
  }
  private val fullSyncStoppedPane = FullSyncStoppedPane {
    if (userManager.users.contains(it)) {
      userManager.startFullSync(it)
    }
  }
  /**
   * Both active panes offer the same stop action, which ends following and full sync alike.
   */
  private val followingPane = FollowingPane({ userManager.stopFollowingOrSync() })
  private val fullSyncPane = FullSyncPane { userManager.stopFollowingOrSync() }
  private val followedByPane = FollowedByPane()

  /**
   * Four thin lines, one per edge, frame the component; showPane sets their color from the lead
   * user.
   */
  private val top = createBorderLine()
  private val bottom = createBorderLine()
  private val left = createBorderLine()
  private val right = createBorderLine()

  fun start(component: JComponent, lifetime: Lifetime) {
    // The root pane is compared first, so the stored layered pane changes only when the
    // component's root pane differs; with no root pane it becomes null.
    if (layeredPane.value != UIUtil.getRootPane(component)?.layeredPane) {
      layeredPane.set(UIUtil.getRootPane(component)?.layeredPane)
    }
    state.view(lifetime) { _, st ->
      statePane.set(paneFor(st))
    }
    // Panes are shown only once a layered pane exists; each state value arrives with a lifetime
    // that lasts until the state changes, and showPane ties its additions to it.
    layeredPane.view(lifetime) { _, layer ->
      if (layer == null) return@view
      state.view(lifetime) { l, st ->
        showPane(component, layer, l, st)
      }
    }
  }

  /**
   * Maps a state to its reusable pane; a state not listed gets null, and showPane then adds
   * nothing.
   */
  private fun paneFor(st: State): StatePane? {
    return when (st) {
      State.FOLLOWING_STOPPED -> {
        followingStoppedPane
      }

      State.FULL_SYNC_STOPPED -> {
        fullSyncStoppedPane
      }

      State.FULL_SYNC -> {
        fullSyncPane
      }

      State.FOLLOWING -> {
        followingPane
      }

      State.FOLLOWED_BY -> {
        followedByPane
      }

      else -> {
        null
      }
    }
  }

  /**
   * handler is the component the overlay follows; stLT ends when st is no longer the current
   * state.
   */
  private fun showPane(handler: JComponent, layer: JLayeredPane, stLT: Lifetime, st: State) {
    val pane = paneFor(st) ?: return
    val view = pane.view
    // The pane and frame are placed in layer coordinates, so they must be recomputed whenever the
    // handler moves or resizes.
    val listener = object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        updatePaneBounds(handler, layer, view)
        updateBorderBounds(handler, layer)
      }

      override fun componentMoved(e: ComponentEvent) {
        updatePaneBounds(handler, layer, view)
        updateBorderBounds(handler, layer)
      }
    }
    // The first block runs when stLT starts and the second when it terminates, so each addition
    // made here is undone along with the state.
    stLT.bracket({
                   // Layer index shared by the border lines and the pane view
                   var componentIndex = 12
                   // The frame appears only in the two active states and is rebuilt for each lead
                   // user value, taking that user's color.
                   if (st == State.FULL_SYNC || st == State.FOLLOWING) {
                     userManager.lead.view(stLT) { leadLT, model ->
                       if (model == null) return@view
                       top.background = model.getBackgroundColor()
                       bottom.background = model.getBackgroundColor()
                       left.background = model.getBackgroundColor()
                       right.background = model.getBackgroundColor()
                       layer.add(top, Integer(componentIndex))
                       layer.add(bottom, Integer(componentIndex++))
                       layer.add(left, Integer(componentIndex++))
                       layer.add(right, Integer(componentIndex++))
                       updateBorderBounds(handler, layer)
                       // Removal is tied to the lead's nested lifetime, so either a new lead value
                       // or the end of the state takes the lines down.
                       leadLT.onTermination {
                         layer.remove(top)
                         layer.remove(bottom)
                         layer.remove(left)
                         layer.remove(right)
                       }
                     }
                   }
                   // The pane view is added after the border lines, at the next layer index.
                   layer.add(view, Integer(componentIndex++))
                   // Each pane refreshes its content whenever its source changes; bounds are
                   // recomputed afterward because the position is derived from the view's
                   // preferred size.
                   when (pane) {
                     is FollowingPane -> {
                       userManager.lead.advise(stLT) {
                         pane.setUser(userManager.lead.value)
                         updatePaneBounds(handler, layer, view)
                       }
                     }

                     is FollowedByPane -> {
                       userManager.followers.advise(stLT) {
                         pane.setFollowers(userManager.followers)
                         updatePaneBounds(handler, layer, view)
                       }
                     }

                     is FollowingStoppedPane -> {
                       userForResume.advise(stLT) {
                         pane.setUser(it)
                         updatePaneBounds(handler, layer, view)
                       }
                     }

                     is FullSyncStoppedPane -> {
                       userForResume.advise(stLT) {
                         pane.setUser(it)
                         updatePaneBounds(handler, layer, view)
                       }
                     }
                   }
                   // Added only after the view is in the layer, and removed in the termination
                   // block.
                   handler.addComponentListener(listener)
                 },
                 {
                   handler.removeComponentListener(listener)
                   layer.remove(view)
                   // Repainting clears the area the removed view covered.
                   layer.repaint()
                 })
  }


  /**
   * Returns the handler bounds in layer coordinates, reduced by the border thickness so that the
   * right and bottom lines, placed at the reduced edge, stay within the handler.
   */
  private fun getBounds(handler: JComponent, layer: JLayeredPane): Rectangle {
    val handlerBounds = RelativeRectangle(handler).getRectangleOn(layer)
    handlerBounds.width -= borderThickness
    handlerBounds.height -= borderThickness
    return handlerBounds
  }

  /**
   * Scaled by the UI scale factor, so it is 3 pixels at 100% scale.
   */
  private val borderThickness = JBUI.scale(3)

  private fun updatePaneBounds(handler: JComponent, layer: JLayeredPane, view: JComponent) {
    val handlerBounds = getBounds(handler, layer)
    val preferredSize = view.preferredSize
    // Aligns the view's bottom-right corner with the handler's. For example, a handler at (0,0)
    // sized 100x50 with thickness 3 gives 97x47; a 40x20 view then lands at x=97-40+3=60,
    // y=47-20+3=30, ending at (100,50).
    val bounds = Rectangle((handlerBounds.maxX - preferredSize.width + borderThickness).toInt(),
                           (handlerBounds.maxY - preferredSize.height + borderThickness).toInt(),
                           preferredSize.width, preferredSize.height)
    view.bounds = bounds
  }

  /**
   * With that 100x50 handler, the lines are: top (0,0,97,3), bottom (0,47,97,3), left (0,0,3,47)
   * and right (97,0,3,47).
   */
  private fun updateBorderBounds(handler: JComponent, layer: JLayeredPane) {
    val handlerBounds = getBounds(handler, layer)
    top.setBounds(handlerBounds.x,
                  handlerBounds.y,
                  handlerBounds.width, borderThickness)
    bottom.setBounds(handlerBounds.x,
                     handlerBounds.y + handlerBounds.height,
                     handlerBounds.width, borderThickness)
    left.setBounds(handlerBounds.x,
                   handlerBounds.y,
                   borderThickness, handlerBounds.height)
    right.setBounds(handlerBounds.x + handlerBounds.width,
                    handlerBounds.y,
                    borderThickness, handlerBounds.height)
  }

  /**
   * Each line fills its whole area with its background color.
   */
  private fun createBorderLine(): JComponent {
    return object : JComponent() {
      override fun paint(g: Graphics) {
        super.paint(g)
        val size = Rectangle(0, 0, width, height)
        (g as Graphics2D).fill2DRect(size, background)
      }
    }
  }
}
