// Stand-in for the IDE platform's tool-window contents: a content (component and display name), the manager that holds
// them with one selected, and the listener told when one is added or removed.
package com.intellij.ui.content

import javax.swing.JComponent

class Content(val component: JComponent, val displayName: String?)

interface ContentManagerListener {
  fun contentAdded(content: Content) {}

  fun contentRemoved(content: Content) {}
}

interface ContentManager {
  val selectedContent: Content?
  val contentCount: Int

  fun getComponent(): JComponent

  fun addContent(content: Content)

  fun removeContent(content: Content): Boolean

  fun addContentManagerListener(listener: ContentManagerListener)
}
