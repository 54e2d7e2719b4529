// Stand-in for the generated protocol models of popup menus: the menu, its items and submenus, the calls the client
// makes to run or preview an item, and the intention preview.
package com.jetbrains.ide.model.popups

import com.jetbrains.ide.model.uiautomation.RichText
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ui.icons.IconModel
import com.jetbrains.rd.util.reactive.Property

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }

class RdCustomizableIntentionActionProperties(
  val isShowIcon: Boolean,
  val isSelectable: Boolean,
  val isShowSubmenu: Boolean,
  val tooltipText: String?,
)

open class RdPopupWindowContext

class RdDefaultPopupWindowContext : RdPopupWindowContext()

class RdIntentionPreviewInfo(val html: String)

class RdPopupMenuModelItem(
  val id: Int,
  val icon: IconModel?,
  val secondaryIcon: IconModel?,
  val text: RichText,
  val shortcut: RichText?,
  val actionId: String?,
  val description: String?,
  val group: String?,
  val isSeparator: Boolean,
  val isEnabled: Boolean,
  val hasSubmenu: Boolean,
  val isSelected: Boolean,
  val children: List<RdPopupMenuModelItem>,
  val kind: RdPopupMenuItemKind,
  val priority: RdPopupMenuItemPriority?,
  val customizableProperties: RdCustomizableIntentionActionProperties?,
)

class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val version: Int)

/** The client's request to open the submenu of an item; the host answers by setting [submenu]. */
class RdPopupSubmenuExpandRequest(val expandedItem: Int) {
  val submenu = Property<RdPopupSubmenuModel?>(null)
}

class RdPopupSubmenuModel(val title: String?, val isSpeedSearchEnabled: Boolean, val isFocusable: Boolean) {
  val items = Property(RdPopupMenuModelItems(emptyList(), 0, 0))
  val executeItem = RdCall<Int, Boolean>()
  val isPrepared = Property(false)
}

class RdPopupMenuModel(
  val headerItems: List<RdPopupMenuModelItem>,
  val windowContext: RdPopupWindowContext,
  val title: String?,
  val isSpeedSearchEnabled: Boolean,
  val isFocusable: Boolean,
) {
  val items = Property(RdPopupMenuModelItems(emptyList(), 0, 0))
  val executeItem = RdCall<Int, Boolean>()
  val previewItem = RdCall<Int, RdIntentionPreviewInfo?>()
  val expandSubmenu = Property<RdPopupSubmenuExpandRequest?>(null)
  val isPrepared = Property(false)
}
