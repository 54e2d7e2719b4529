// Stand-in for the host UI-model DSL: a combo box builder and a border setter.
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
