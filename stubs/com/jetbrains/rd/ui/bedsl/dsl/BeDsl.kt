// Stand-in for the host UI-model DSL: builders of combo boxes, grids, labels, icons, rich text and text boxes; border, margin and validation setters.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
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

class GridBuilder {
  val rows = mutableListOf<BeControl>()

  fun row(content: () -> BeControl) {
    rows.add(content())
  }
}

/** A grid of the rows added by [build], top to bottom. */
fun verticalGrid(build: GridBuilder.() -> Unit): BeControl = com.jetbrains.ide.model.uiautomation.BeGrid(GridBuilder().apply(build).rows)

/** A grid of the elements added by [build], side by side. */
fun horizontalGrid(build: GridBuilder.() -> Unit): com.jetbrains.ide.model.uiautomation.BeGrid =
  com.jetbrains.ide.model.uiautomation.BeGrid(GridBuilder().apply(build).rows, horizontal = true)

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

/** A text box bound both ways to [property], while [lifetime] lives. */
fun textBox(property: com.jetbrains.rd.util.reactive.IProperty<String>, lifetime: Lifetime): com.jetbrains.ide.model.uiautomation.BeTextBox =
  com.jetbrains.ide.model.uiautomation.BeTextBox().apply {
    property.advise(lifetime) { if (text.value != it) text.set(it) }
    text.change.advise(lifetime) { if (property.value != it) property.set(it) }
  }

/** Checks the box's text with [rule] now and on each change, and keeps the outcome as the box's validation result. */
fun com.jetbrains.ide.model.uiautomation.BeTextBox.withValidationRule(
  lifetime: Lifetime,
  rule: (String) -> com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult,
): com.jetbrains.ide.model.uiautomation.BeTextBox = apply {
  text.advise(lifetime) { value ->
    val result = rule(value)
    validationResult.set(com.jetbrains.ide.model.uiautomation.ValidationResult(result.states, result.message))
  }
}
