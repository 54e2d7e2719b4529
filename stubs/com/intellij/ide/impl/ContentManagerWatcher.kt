// Stand-in for the IDE platform's content watcher: hides a tool window when its last content is removed.
package com.intellij.ide.impl

import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener

object ContentManagerWatcher {
  @JvmStatic
  fun watchContentManager(toolWindow: ToolWindowEx, contentManager: ContentManager) {
    contentManager.addContentManagerListener(object : ContentManagerListener {
      override fun contentRemoved(content: Content) {
        if (contentManager.contentCount == 0) toolWindow.hide(null)
      }
    })
  }
}
