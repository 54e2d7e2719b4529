// Stand-in for the protocol's generated UI-automation models: controls, combo boxes, borders, validation, links, buttons, check boxes, panels.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val enabled = Property(true)
  val validationResult = Property<ValidationResult?>(null)
  val border = Property<BeBorder?>(null)
  val shortcuts: MutableList<Pair<com.intellij.openapi.actionSystem.ShortcutSet, () -> Unit>> = java.util.concurrent.CopyOnWriteArrayList()
  val doubleClickHandlers: MutableList<() -> Unit> = java.util.concurrent.CopyOnWriteArrayList()
  val visible = Property(true)
  val margin = Property<BeMargin?>(null)
  val fontStyle = Property<BeFontStyle?>(null)
  val minWidth = Property<Int?>(null)
  val maxWidth = Property<Int?>(null)

  /** The controls directly inside this one. */
  open val children: List<BeControl>
    get() = emptyList()
}

open class BeBorder

class BeEmptyBorder : BeBorder()

enum class ValidationStates { validationPassed, validationWarning, validationError }

enum class ValidationStyle { Border, InnerBorder }

enum class BeScrollSettings { AUTOSCROLL_TO_SELECTION }

class ValidationResult(val state: ValidationStates, val message: String? = null)

class BeComboBox : BeControl() {
  val values: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()
  val selectedIndex = Property(-1)
}

class BeEditorComboBox(val editor: BeControl) : BeControl() {
  val values: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList()
  val selectedIndex = Property(-1)
  val validationStyle = Property<ValidationStyle?>(null)
}

class BeLabel(text: String) : BeControl() {
  val text = Property(text)
}

class BeTextBox : BeControl() {
  val text = Property("")
  val validationStyle = Property<ValidationStyle?>(null)
}

class BeTreeGridLine : BeControl() {
  val isSelected = Property(false)
  val lines: MutableList<BeTreeGridLine> = java.util.concurrent.CopyOnWriteArrayList()
  override val children: List<BeControl>
    get() = lines
}

class BeTreeGridConfiguration {
  val autoScroll = Property<BeScrollSettings?>(null)
}

class BeTreeGrid : BeControl() {
  val fakeRoot = BeTreeGridLine()
  val configuration = BeTreeGridConfiguration()
  override val children: List<BeControl>
    get() = listOf(fakeRoot)
}

class BeGrid(val rows: List<BeControl>) : BeControl() {
  override val children: List<BeControl>
    get() = rows
}

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

enum class BeFontStyle { MONOSPACE }

enum class BeScrollbarPolicy { VERTICAL }

enum class BeSizingType { Fit, Fill }

/** A clickable text; clicking runs [onClick]. */
open class BeLink(val text: String, val onClick: () -> Unit) : BeControl()

class BeButton(text: String, onClick: () -> Unit) : BeLink(text, onClick)

class BeCheckBox(val text: String) : BeControl() {
  val isChecked = Property(false)
}

class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded = Property(expanded)
  override val children: List<BeControl>
    get() = listOf(content)
}

class BeScrollablePanel(val content: BeControl, val policy: BeScrollbarPolicy) : BeControl() {
  override val children: List<BeControl>
    get() = listOf(content)
}
