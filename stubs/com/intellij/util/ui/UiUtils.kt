// Stand-in for the IDE platform's UI helpers: scaling, borders, fonts, the licence dialog's separator colour, simple panels, sizes, a window's foster parent, component trees, alpha colours.
package com.intellij.util.ui

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.RootPaneContainer

object JBUI {
  /** [value] in pixels at the user's scale (`ide.ui.scale`, 1 by default). */
  @JvmStatic
  fun scale(value: Int): Int = Math.round(value * (System.getProperty("ide.ui.scale")?.toFloat() ?: 1f))

  object Borders {
    @JvmStatic fun empty(all: Int): javax.swing.border.Border = empty(all, all, all, all)
    @JvmStatic fun empty(vertical: Int, horizontal: Int): javax.swing.border.Border = empty(vertical, horizontal, vertical, horizontal)
    @JvmStatic fun empty(top: Int, left: Int, bottom: Int, right: Int): javax.swing.border.Border =
      javax.swing.BorderFactory.createEmptyBorder(scale(top), scale(left), scale(bottom), scale(right))
    /** An empty border whose insets are read anew each time (they may be a [JBInsets] worked out on demand). */
    @JvmStatic fun empty(insets: java.awt.Insets): javax.swing.border.Border = object : javax.swing.border.EmptyBorder(insets) {
      override fun getBorderInsets(c: Component?): java.awt.Insets = (insets as? JBInsets)?.getUnscaled() ?: insets
    }
    @JvmStatic fun emptyTop(top: Int): javax.swing.border.Border = empty(top, 0, 0, 0)
    @JvmStatic fun emptyRight(right: Int): javax.swing.border.Border = empty(0, 0, 0, right)
    @JvmStatic fun compound(outside: javax.swing.border.Border, inside: javax.swing.border.Border): javax.swing.border.Border =
      javax.swing.BorderFactory.createCompoundBorder(outside, inside)
    @JvmStatic fun customLine(color: java.awt.Color, top: Int, left: Int, bottom: Int, right: Int): javax.swing.border.Border =
      javax.swing.BorderFactory.createMatteBorder(top, left, bottom, right, color)
  }

  object Fonts {
    @JvmStatic fun label(): JBFont = JBFont.regular()
    @JvmStatic fun smallFont(): JBFont = JBFont.small()
  }

  object CurrentTheme {
    object StatusBar {
      object Widget {
        @JvmStatic fun borderName(): String = "StatusBar.Widget.border"
        @JvmStatic fun iconBorderName(): String = "StatusBar.Widget.iconBorder"
      }
    }

    object Popup {
      /** The selected row's rounded corners and side insets (theme keys `Popup.Selection.arc`, `.leftRightInset`). */
      object Selection {
        @JvmField val ARC: java.util.function.Supplier<Int> = java.util.function.Supplier { scale(javax.swing.UIManager.getInt("Popup.Selection.arc").takeIf { it > 0 } ?: 8) }
        @JvmField val LEFT_RIGHT_INSET: java.util.function.Supplier<Int> =
          java.util.function.Supplier { scale(javax.swing.UIManager.getInt("Popup.Selection.leftRightInset").takeIf { it > 0 } ?: 6) }
      }
    }

    object LicenseDialog {
      @JvmStatic fun getSeparatorColor(): java.awt.Color = javax.swing.UIManager.getColor("Separator.foreground") ?: java.awt.Color.GRAY
    }

    object Validator {
      @JvmStatic fun warningBackgroundColor(): java.awt.Color = javax.swing.UIManager.getColor("ValidationTooltip.warningBackground") ?: java.awt.Color.YELLOW
    }
  }

  object Panels {
    /** A border-layout panel with [content] in the centre. */
    @JvmStatic
    fun simplePanel(content: Component): JPanel = JPanel(BorderLayout()).apply { add(content, BorderLayout.CENTER) }
  }

  /** Scaled insets, [vertical] at top and bottom, [horizontal] at the sides. */
  @JvmStatic
  fun insets(vertical: Int, horizontal: Int): JBInsets = JBInsets(scale(vertical), scale(horizontal), scale(vertical), scale(horizontal))

  @JvmStatic
  fun size(width: Int, height: Int): java.awt.Dimension = java.awt.Dimension(width, height)
}

object UIUtil {
  private const val MARKED_FOCUSED = "JComponent.markedAsFocused"

  /** Shows [component] as focused (or not) while another component holds the real focus. */
  @JvmStatic
  fun markAsFocused(component: JComponent, focused: Boolean) {
    component.putClientProperty(MARKED_FOCUSED, if (focused) true else null)
    component.repaint()
  }

  /** The index of the mnemonic marked by `&` (or `_`) in [text], in the text without the mark; -1 for none. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int = text.indexOfFirst { it == '&' || it == '_' }.let { if (it in 0 until text.length - 1) it else -1 }

  /** [text] without its first mnemonic mark. */
  @JvmStatic
  fun removeMnemonic(text: String): String = getDisplayMnemonicIndex(text).let { if (it < 0) text else text.removeRange(it, it + 1) }

  fun getRootPane(component: java.awt.Component?): javax.swing.JRootPane? = javax.swing.SwingUtilities.getRootPane(component)

  private const val FOSTER_PARENT = "JComponent.fosterParent"

  /** Records [parent] as the logical parent of [window] (on its root pane). */
  @JvmStatic
  fun setFosterParent(window: Window, parent: Component?) {
    ((window as? RootPaneContainer)?.rootPane as JComponent?)?.putClientProperty(FOSTER_PARENT, parent)
  }

  /** Records [parent] as the logical parent of [component], which has none in the component tree. */
  @JvmStatic
  fun setFosterParent(component: JComponent, parent: Component?) {
    component.putClientProperty(FOSTER_PARENT, parent)
  }

  private const val SHOWING = "JComponent.markedAsShowing"

  /** Marks [component] as shown (on a client) though it is in no window here. */
  @JvmStatic
  fun markAsShowing(component: JComponent, value: Boolean) {
    component.putClientProperty(SHOWING, if (value) true else null)
  }

  /** Walks a component tree. */
  class ComponentTraverser(private val root: Component) {
    /** [root] and its descendants, parents before children. */
    fun preOrderDfsTraversal(): com.intellij.util.containers.JBIterable<Component> =
      com.intellij.util.containers.JBIterable(Iterable { walk(root).iterator() })

    private fun walk(c: Component): Sequence<Component> =
      sequenceOf(c) + ((c as? java.awt.Container)?.components?.asSequence()?.flatMap { walk(it) } ?: emptySequence())
  }

  @JvmStatic
  fun uiTraverser(root: Component): ComponentTraverser = ComponentTraverser(root)

  /** Lays out [component] and every container inside it. */
  @JvmStatic
  fun layoutRecursively(component: Component) {
    component.doLayout()
    (component as? java.awt.Container)?.components?.forEach { layoutRecursively(it) }
  }

  /** The list's text colour (the selected one when [selected]; [focused] is the same here). */
  @JvmStatic
  fun getListForeground(selected: Boolean, @Suppress("UNUSED_PARAMETER") focused: Boolean): java.awt.Color =
    javax.swing.UIManager.getColor(if (selected) "List.selectionForeground" else "List.foreground") ?: java.awt.Color.BLACK

  /** The list's background (the selected one when [selected]; [focused] is the same here). */
  @JvmStatic
  fun getListBackground(selected: Boolean, @Suppress("UNUSED_PARAMETER") focused: Boolean): java.awt.Color =
    javax.swing.UIManager.getColor(if (selected) "List.selectionBackground" else "List.background") ?: java.awt.Color.WHITE

  @JvmStatic
  fun getListBackground(): java.awt.Color = getListBackground(false, false)
  /** [font], or its fallback when it cannot display all of [chars]. */
  @JvmStatic
  fun getFontWithFallbackIfNeeded(font: java.awt.Font, chars: CharArray): java.awt.Font =
    if (font.canDisplayUpTo(chars, 0, chars.size) == -1) font else getFontWithFallback(font)

  /** The logical dialog font (which falls back over the system's fonts) in [font]'s style and size. */
  @JvmStatic
  fun getFontWithFallback(font: java.awt.Font): javax.swing.plaf.FontUIResource =
    javax.swing.plaf.FontUIResource(java.awt.Font(java.awt.Font.DIALOG, font.style, font.size).deriveFont(font.size2D))

  /** Draws [image] (its [src] part, or all) into [dst], or at the origin at its own size. */
  @JvmStatic
  fun drawImage(g: java.awt.Graphics, image: java.awt.Image, dst: java.awt.Rectangle?, src: java.awt.Rectangle?,
                observer: java.awt.image.ImageObserver?) {
    val d = dst ?: java.awt.Rectangle(0, 0, image.getWidth(observer), image.getHeight(observer))
    val s = src ?: java.awt.Rectangle(0, 0, image.getWidth(observer), image.getHeight(observer))
    g.drawImage(image, d.x, d.y, d.x + d.width, d.y + d.height, s.x, s.y, s.x + s.width, s.y + s.height, observer)
  }

  @JvmStatic
  fun toAlpha(color: java.awt.Color, alpha: Int): java.awt.Color = java.awt.Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))
}
