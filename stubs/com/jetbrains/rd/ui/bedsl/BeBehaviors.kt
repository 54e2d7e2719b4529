// Stand-in for the host UI-model DSL's behaviours: a custom shortcut and a double click on a control; links.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

/** Runs [action] when the client presses [shortcut] in this control, while [lifetime] lives. */
fun <T : BeControl> T.withCustomShortcut(lifetime: Lifetime, shortcut: ShortcutSet, consume: Boolean, action: () -> Unit): T = apply {
  val entry = shortcut to action
  shortcuts.add(entry)
  lifetime.onTermination { shortcuts.remove(entry) }
}

/** Runs [action] when the client double-clicks this control, while [lifetime] lives. */
fun <T : BeControl> T.withDoubleClick(lifetime: Lifetime, action: () -> Unit): T = apply {
  doubleClickHandlers.add(action)
  lifetime.onTermination { doubleClickHandlers.remove(action) }
}

/** A link that opens [url] on the client. */
fun link(text: String, lifetime: Lifetime, url: String): com.jetbrains.ide.model.uiautomation.BeLink =
  com.jetbrains.ide.model.uiautomation.BeLink(text, url)

/** A link that runs [action] on each click, while [lifetime] lives. */
fun link(text: String, lifetime: Lifetime, action: () -> Unit): com.jetbrains.ide.model.uiautomation.BeLink =
  com.jetbrains.ide.model.uiautomation.BeLink(text).apply { clicked.advise(lifetime) { action() } }
