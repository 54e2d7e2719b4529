// Stand-in for the host UI-model DSL: grids, labels, icons, rich text, text and check boxes, combo boxes bound to properties,
// panels, borders, margins, sizes, validation.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeCheckBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.lifetime.Lifetime

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

/** A combo box of [items] presented by [presentation]; a selection change hands the chosen item to [changeOperation]. */
fun <T> combobox(
  lifetime: Lifetime,
  items: List<T>,
  default: T,
  id: String,
  changeOperation: (T) -> Unit,
  presentation: (T) -> BeControl,
): BeComboBox {
  val model = BeComboBox()
  model.values.addAll(items.map(presentation))
  model.selectedIndex.set(items.indexOf(default))
  model.selectedIndex.change.advise(lifetime) { index -> items.getOrNull(index)?.let(changeOperation) }
  return model
}

fun label(text: String): BeControl = com.jetbrains.ide.model.uiautomation.BeLabel(text)

class VerticalGridBuilder {
  val rows = mutableListOf<BeControl>()

  fun row(content: () -> BeControl) {
    rows.add(content())
  }
}

/** A grid of the rows added by [build], top to bottom. */
fun verticalGrid(build: VerticalGridBuilder.() -> Unit): BeControl = BeGrid(VerticalGridBuilder().apply(build).rows)

/** A grid of the elements added by [build], side by side. */
fun horizontalGrid(build: VerticalGridBuilder.() -> Unit): com.jetbrains.ide.model.uiautomation.BeGrid =
  com.jetbrains.ide.model.uiautomation.BeGrid(VerticalGridBuilder().apply(build).rows, horizontal = true)

/** Makes [element] the grid's only element. */
fun com.jetbrains.ide.model.uiautomation.BeGrid.setElement(element: BeControl) {
  rows.clear()
  rows.add(element)
}

fun <T : BeControl> T.withMargin(margin: com.jetbrains.ide.model.uiautomation.BeMargin): T = apply { this.margin.set(margin) }

fun richText(text: com.jetbrains.ide.model.uiautomation.RichText): com.jetbrains.ide.model.uiautomation.BeRichText =
  com.jetbrains.ide.model.uiautomation.BeRichText(text)

/** An icon showing the [icon] property's value, while [lifetime] lives. */
fun icon(lifetime: Lifetime, icon: com.jetbrains.rd.util.reactive.IPropertyView<javax.swing.Icon?>): com.jetbrains.ide.model.uiautomation.BeIcon =
  com.jetbrains.ide.model.uiautomation.BeIcon().apply { icon.advise(lifetime) { this.icon.set(it) } }

/** A grid whose rows are built child by child: [newRowChild] starts a row, [existingRowChild] adds to the last one. */
class SpanGridBuilder {
  val rows = mutableListOf<MutableList<BeControl>>()

  fun newRowChild(width: BeSizingType, height: BeSizingType, colSpan: Int, rowSpan: Int, fill: Boolean, content: () -> BeControl) {
    rows.add(mutableListOf(content()))
  }

  fun existingRowChild(width: BeSizingType, colSpan: Int, rowSpan: Int, fill: Boolean, content: () -> BeControl) {
    rows.last().add(content())
  }
}

fun verticalGrid(id: String, build: SpanGridBuilder.() -> Unit): BeControl = BeGrid(SpanGridBuilder().apply(build).rows.map { BeGrid(it) })

/** Keeps [a] and [b] equal while [lifetime] lives. */
private fun <T> bind(a: IProperty<T>, b: IProperty<T>, lifetime: Lifetime) {
  a.advise(lifetime) { if (b.value != it) b.set(it) }
  b.change.advise(lifetime) { if (a.value != it) a.set(it) }
}

fun checkbox(text: String, property: IProperty<Boolean>, lifetime: Lifetime): BeCheckBox = BeCheckBox(text).also { bind(property, it.isChecked, lifetime) }

fun textBox(property: IProperty<String>, lifetime: Lifetime): BeTextBox = BeTextBox().also { bind(property, it.text, lifetime) }

fun label(property: IPropertyView<String>, lifetime: Lifetime): BeLabel = BeLabel(property.value).also { label ->
  property.advise(lifetime) { label.text.set(it) }
}

/** A combo box of [items] whose selection follows [property] and sets it. */
fun <T> combobox(property: IProperty<T>, lifetime: Lifetime, items: List<T>, presentation: (T) -> BeControl): BeComboBox {
  val model = BeComboBox()
  model.values.addAll(items.map(presentation))
  property.advise(lifetime) { model.selectedIndex.set(items.indexOf(it)) }
  model.selectedIndex.change.advise(lifetime) { index -> items.getOrNull(index)?.takeIf { it != property.value }?.let(property::set) }
  return model
}

fun scrollablePanel(title: String?, policy: BeScrollbarPolicy, content: () -> BeControl): BeControl = BeScrollablePanel(content(), policy)

fun <T : BeControl> T.withMargin(left: Int, top: Int = 0, right: Int = 0, bottom: Int = 0): T = apply { margin.set(BeMargin(left, top, right, bottom)) }

fun <T : BeControl> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle.set(style) }

fun <T : BeControl> T.withMinSize(width: Int): T = apply { minWidth.set(width) }

fun <T : BeControl> T.withMinSize(width: Int, height: Int): T = apply { minWidth.set(width); minHeight.set(height) }

fun <T : BeControl> T.withMaxSize(width: Int, height: Int): T = apply { maxWidth.set(width); maxHeight.set(height) }

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredSize.set(java.awt.Dimension(width, height)) }

fun <T : BeControl> T.withMaxSize(width: Int): T = apply { maxWidth.set(width) }

/** Checks the text with [rule] on every change and shows the result. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { rule(it).let { result -> validationResult.set(ValidationResult(result.states, result.message)) } }
}

/** The plain text of a text that may carry HTML markup. */
val String.text: String
  get() = replace(Regex("<[^>]*>"), "")
