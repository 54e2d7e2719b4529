// Stand-in for the IDE platform's Kotlin UI DSL: panels of rows of cells, button groups and bindings to properties.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.openapi.ui.ValidationInfo
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.JToggleButton
import javax.swing.event.DocumentEvent
import javax.swing.text.JTextComponent
import javax.swing.event.DocumentListener
import kotlin.reflect.KMutableProperty0

enum class AlignX { LEFT, CENTER, RIGHT, FILL }
enum class RightGap { SMALL, COLUMNS }
enum class TopGap { NONE, SMALL, MEDIUM }

open class IntelliJSpacingConfiguration

interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()
  override fun set(value: T) = this@toMutableProperty.set(value)
}

@Suppress("UNCHECKED_CAST")
fun <T> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()
  override fun set(value: T?) = this@toNullableProperty.set(value as T)
}

/** A component in a row; [root] is the dialog panel whose apply writes the bindings back. */
class Cell<out T : JComponent>(val component: T, internal val root: DialogPanel) {
  var rightGap: RightGap? = null
    private set
  var alignX: AlignX = AlignX.LEFT
    private set

  /**
   * Only records the gap; unlike the platform's DSL, neither this nor align changes the layout,
   * since each row is a plain left-aligned flow panel.
   */
  fun gap(gap: RightGap): Cell<T> = also { rightGap = gap }

  fun align(align: AlignX): Cell<T> = also { alignX = align }

  fun applyToComponent(block: T.() -> Unit): Cell<T> = also { component.block() }

  /** Calls [listener] on each edit of the cell's text. */
  fun onChanged(listener: (T) -> Unit): Cell<T> = also {
    val text = (component as? TextFieldWithBrowseButton)?.textField ?: component as JTextComponent
    text.document.addDocumentListener(object : DocumentListener {
      override fun insertUpdate(e: DocumentEvent) = listener(component)
      override fun removeUpdate(e: DocumentEvent) = listener(component)
      override fun changedUpdate(e: DocumentEvent) = listener(component)
    })
  }

  fun validationOnApply(validation: (T) -> ValidationInfo?): Cell<T> =
    also { root.validationsOnApply.add { validation(component) } }
}

fun <T : JToggleButton> Cell<T>.selected(value: Boolean): Cell<T> = also { component.isSelected = value }

fun Cell<TextFieldWithBrowseButton>.bindText(property: KMutableProperty0<String>): Cell<TextFieldWithBrowseButton> = also {
  component.text = property.get()
  root.applyCallbacks.add { property.set(component.text) }
}

@Suppress("UNCHECKED_CAST")
fun <T> Cell<JComboBox<T>>.bindItem(property: MutableProperty<T?>): Cell<JComboBox<T>> = also {
  component.selectedItem = property.get()
  root.applyCallbacks.add { property.set(component.selectedItem as T?) }
}

/** Radio buttons with the value each stands for; [bind] selects the property's value and writes the chosen one back. */
class ButtonsGroup internal constructor(internal val root: DialogPanel) {
  internal val buttons = mutableListOf<Pair<JRadioButton, Any?>>()
  private val group = ButtonGroup()

  internal fun add(button: JRadioButton, value: Any?) {
    buttons.add(button to value)
    group.add(button)
  }

  fun <T> bind(property: MutableProperty<T>, type: Class<T>): ButtonsGroup = also {
    buttons.firstOrNull { it.second == property.get() }?.first?.isSelected = true
    root.applyCallbacks.add {
      buttons.firstOrNull { it.first.isSelected }?.let { property.set(type.cast(it.second)) }
    }
  }
}

class Row internal constructor(private val owner: Panel, label: String) {
  internal val component = JPanel(FlowLayout(FlowLayout.LEFT))
  var topGap: TopGap = TopGap.NONE
    private set

  init {
    if (label.isNotEmpty()) component.add(JLabel(label))
  }

  private fun <T : JComponent> cell(component: T): Cell<T> = Cell(component, owner.root).also { this.component.add(component) }

  /**
   * Only recorded; no extra space is put above the row.
   */
  fun topGap(gap: TopGap): Row = also { topGap = gap }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  /**
   * A plain label, without the platform's smaller gray comment styling.
   */
  fun comment(text: String): Cell<JLabel> = cell(JLabel(text))

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  /**
   * A plain button here, where the platform's DSL gives an ActionLink.
   */
  fun link(text: String, action: (ActionEvent) -> Unit): Cell<JButton> = cell(JButton(text).apply { addActionListener(action) })

  fun radioButton(text: String, value: Any? = null): Cell<JRadioButton> {
    val button = JRadioButton(text)
    checkNotNull(owner.group) { "a radio button outside a buttons group" }.add(button, value)
    return cell(button)
  }

  fun textFieldWithBrowseButton(browseDialogTitle: String): Cell<TextFieldWithBrowseButton> =
    cell(TextFieldWithBrowseButton(browseDialogTitle))

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox<T>().apply { items.forEach { addItem(it) } })
}

/** Rows stacked top to bottom. */
open class Panel internal constructor(internal val root: DialogPanel, val component: JPanel, internal val group: ButtonsGroup?) {
  init {
    component.layout = BoxLayout(component, BoxLayout.Y_AXIS)
  }

  fun row(label: String = "", init: Row.() -> Unit): Row = Row(this, label).also { it.init(); component.add(it.component) }

  fun panel(init: Panel.() -> Unit): Panel = nested(group, init)

  fun buttonsGroup(title: String?, init: Panel.() -> Unit): ButtonsGroup {
    val buttonsGroup = ButtonsGroup(root)
    nested(buttonsGroup) {
      if (!title.isNullOrEmpty()) row { label(title) }
      init()
    }
    return buttonsGroup
  }

  /**
   * The configuration is ignored and the block just runs here; the platform applies its spacing to
   * the nested content.
   */
  fun customizeSpacingConfiguration(configuration: IntelliJSpacingConfiguration, init: Panel.() -> Unit) = init()

  private fun nested(group: ButtonsGroup?, init: Panel.() -> Unit): Panel =
    Panel(root, JPanel(), group).also { it.init(); component.add(it.component) }
}

fun panel(init: Panel.() -> Unit): DialogPanel = DialogPanel().also { Panel(it, it, null).init() }
