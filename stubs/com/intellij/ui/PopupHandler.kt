// Stand-in for the IDE platform's popup handler: shows a registered action group as a component's context menu.
package com.intellij.ui

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JMenuItem
import javax.swing.JPopupMenu

object PopupHandler {
  @JvmStatic
  fun installPopupMenu(component: JComponent, groupId: String, place: String): MouseAdapter {
    val handler = object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) = show(e)
      override fun mouseReleased(e: MouseEvent) = show(e)

      private fun show(e: MouseEvent) {
        if (!e.isPopupTrigger) return
        val group = ActionManager.getInstance().getAction(groupId) as? ActionGroup ?: return
        val context = DataContext { if (it == PlatformCoreDataKeys.CONTEXT_COMPONENT.name) component else null }
        val menu = JPopupMenu(place)
        // The platform's action popup menu updates each action and shows nested groups as submenus
        // with separators. This stub instead lists only the group's direct children, as plain
        // items named by their template text, whether they are enabled or not.
        for (action in group.getChildren(null)) {
          menu.add(JMenuItem(action.templateText).apply { addActionListener { action.actionPerformed(context) } })
        }
        menu.show(component, e.x, e.y)
      }
    }
    component.addMouseListener(handler)
    return handler
  }
}
