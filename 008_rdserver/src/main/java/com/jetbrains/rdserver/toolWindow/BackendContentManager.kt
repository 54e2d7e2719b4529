/*
 * Keeps a client tool window's contents in order and shows the selected one as the panel's only
 * child. Adding or removing content may change the selection before listeners hear of the change,
 * and disposing drops everything without notifying anyone.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a client's tool window: the selected one is shown in its panel. */
class BackendContentManager(val toolWindow: BackendToolWindow) : ContentManager, Disposable {
  private val panel = JPanel(BorderLayout())
  private val contents = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()

  override var selectedContent: Content? = null
    private set

  override val contentCount: Int
    get() = contents.size

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    contents.add(content)
    // The first content added becomes selected; later additions leave the selection alone.
    if (selectedContent == null) select(content)
    listeners.forEach { it.contentAdded(content) }
  }

  override fun removeContent(content: Content): Boolean {
    // Unknown content returns false without notifying listeners.
    if (!contents.remove(content)) return false
    // Removing the selected content selects the first remaining one, or none when the list is
    // empty.
    if (selectedContent === content) select(contents.firstOrNull())
    listeners.forEach { it.contentRemoved(content) }
    return true
  }

  private fun select(content: Content?) {
    selectedContent = content
    panel.removeAll()
    if (content != null) panel.add(content.component)
    panel.revalidate()
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    // Listeners are cleared first, so emptying the contents and the panel reports nothing.
    listeners.clear()
    contents.clear()
    select(null)
  }
}
