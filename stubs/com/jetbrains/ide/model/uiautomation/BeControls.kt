// Stand-in for the protocol's generated UI-automation models: controls, combo boxes, borders, margins, validation, icons,
// links, buttons, check boxes, panels, rich text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val enabled = Property(true)
  val validationResult = Property(ValidationResult(ValidationStates.validationPassed))
  val border = Property<BeBorder?>(null)
  val margin = Property<BeMargin?>(null)
  val shortcuts: MutableList<Pair<com.intellij.openapi.actionSystem.ShortcutSet, () -> Unit>> = java.util.concurrent.CopyOnWriteArrayList()
  val doubleClickHandlers: MutableList<() -> Unit> = java.util.concurrent.CopyOnWriteArrayList()
  val visible = Property(ControlVisibility.Visible)
  val focusable = Property(true)
  val tooltip = Property<String?>(null)
  val controlId = Property("")
  val dataId = com.jetbrains.rd.util.reactive.OptProperty<Any>()
  val preferredSize = Property<java.awt.Dimension?>(null)
  val minHeight = Property<Int?>(null)
  val maxHeight = Property<Int?>(null)
  val fontStyle = Property<BeFontStyle?>(null)
  val minWidth = Property<Int?>(null)
  val maxWidth = Property<Int?>(null)

  /** The controls directly inside this one. */
  open val children: List<BeControl>
    get() = emptyList()
}

open class BeBorder

class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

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

/** A control that shows a text, with the index of its mnemonic (-1 for none). */
abstract class BeAbstractText : BeControl() {
  val shortcutIndex = Property(-1)
}

class BeLabel(text: String) : BeAbstractText() {
  val text = Property(text)

  /** An empty label ([multiline] is how the client wraps it; a label here is drawn on one line). */
  constructor(@Suppress("UNUSED_PARAMETER") multiline: Boolean) : this("")
}

/** Whether a control shows, and if not whether it keeps its place. */
enum class ControlVisibility { Visible, Hidden, Collapsed }

/** A titled border: the title, its indent, and the margin outside. */
class BeTitledBorder(val title: String, val indent: Int, val outsideMargin: BeMargin) : BeBorder()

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

class BeGrid(rows: List<BeControl>, val horizontal: Boolean = false) : BeControl() {
  val rows: MutableList<BeControl> = java.util.concurrent.CopyOnWriteArrayList(rows)
  override val children: List<BeControl>
    get() = rows
}

class BeIcon : BeControl() {
  val icon = Property<javax.swing.Icon?>(null)
}

/** A link to [url], or one whose clicks the client sends on [clicked]. */
open class BeLink(val text: String, val url: String? = null) : BeControl() {
  val clicked = com.jetbrains.rd.util.reactive.Signal<Unit>()
}

class RichTextPart(val text: String, val foreground: java.awt.Color?, val style: Int)

class RichText(val parts: List<RichTextPart>)

class BeRichText(text: RichText) : BeAbstractText() {
  val text = Property(text)
}

enum class BeFontStyle { MONOSPACE }

enum class BeScrollbarPolicy { VERTICAL }

enum class BeSizingType { Fit, Fill }

class BeButton(text: String) : BeLink(text)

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

/** A host component the client draws from the host window of the given Lux id. */
class BeLuxComponent(val luxWindowId: Int) : BeControl()
