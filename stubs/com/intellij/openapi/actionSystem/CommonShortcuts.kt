// Stand-in for the IDE platform's shortcut sets and the common shortcuts (Enter, Escape, move up, move down).
package com.intellij.openapi.actionSystem

import java.awt.event.KeyEvent
import javax.swing.KeyStroke

class ShortcutSet(val keyStrokes: List<KeyStroke>)

object CommonShortcuts {
  @JvmField
  val ENTER = ShortcutSet(listOf(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)))

  @JvmField
  val ESCAPE = ShortcutSet(listOf(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)))

  fun getMoveUp(): ShortcutSet = ShortcutSet(listOf(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)))

  fun getMoveDown(): ShortcutSet = ShortcutSet(listOf(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)))
}
