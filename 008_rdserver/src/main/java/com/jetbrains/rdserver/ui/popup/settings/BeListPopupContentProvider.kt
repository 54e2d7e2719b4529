/*
 * Turns Enter presses, mouse clicks and selection changes on a host-side list, table or tree into
 * the chooser's callbacks. Listeners are attached to the component at construction; the selected
 * items are read again from the component at each event. Choosing hands the first item, then the
 * whole set, then a runnable to whichever callbacks were set; a selection change hands over only
 * the first selected item.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/**
 * The content of a chooser popup (a list, table or tree), drawn on the host: the client's input reaches the host's
 * component, where Enter or a click chooses the selected items and a selection change reports the selected one.
 * Filtering and the chooser's other options are the builder's own.
 */
class BeListPopupContentProvider<T>(component: JComponent) : BeLuxPopupContentProvider(component) {
  private var itemChosenCallback: Consumer<Any?>? = null
  private var itemsChosenCallback: Consumer<Set<T>?>? = null
  private var itemChosenRunnable: Runnable? = null
  /**
   * Each callback stays null until its setter runs, and a null callback is skipped.
   */
  private var itemSelectedCallback: Consumer<in T?>? = null

  init {
    component.addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) { if (e.keyCode == KeyEvent.VK_ENTER) choose() }
    })
    component.addMouseListener(object : MouseAdapter() {
      // Any click chooses, whatever its button or count.
      override fun mouseClicked(e: MouseEvent) { choose() }
    })
    when (component) {
      is JList<*> -> component.addListSelectionListener { if (!it.valueIsAdjusting) select() }
      is JTable -> component.selectionModel.addListSelectionListener { if (!it.valueIsAdjusting) select() }
      is JTree -> component.addTreeSelectionListener { select() }
    }
  }

  /**
   * For a table the value in column 0 of each selected row is taken: rows 2 and 5 give the values
   * at (2,0) and (5,0). A tree with nothing selected has no selection paths, which orEmpty turns
   * into an empty list.
   */
  @Suppress("UNCHECKED_CAST")
  private fun selectedItems(): List<T> = when (val c = initialContent) {
    is JList<*> -> c.selectedValuesList
    is JTable -> c.selectedRows.map { c.getValueAt(it, 0) }
    is JTree -> c.selectionPaths.orEmpty().map { it.lastPathComponent }
    else -> emptyList()
  } as List<T>

  private fun choose() {
    // With nothing selected, no callback runs.
    val items = selectedItems().ifEmpty { return }
    itemChosenCallback?.consume(items.first())
    // Duplicate values collapse into one in the set.
    itemsChosenCallback?.consume(items.toSet())
    itemChosenRunnable?.run()
  }

  /**
   * Reports null when the selection becomes empty.
   */
  private fun select() { itemSelectedCallback?.consume(selectedItems().firstOrNull()) }

  fun setItemChosenCallBack(callback: Consumer<Any?>) { itemChosenCallback = callback }
  fun setItemsChosenCallBack(callback: Consumer<Set<T>?>) { itemsChosenCallback = callback }
  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }
  fun setItemSelectedCallback(callback: Consumer<in T?>?) { itemSelectedCallback = callback }
  fun setNamerForFiltering(namer: Function<T?, String>?) {}
  @JvmName("setAnyNamerForFiltering")
  fun setNamerForFiltering(namer: (Any) -> String) {}
  fun setFilterAlwaysVisible(state: Boolean) {}
  fun setAutoSelectIfEmpty(autoSelect: Boolean) {}
  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) {}
  /**
   * Sets the font on the host's component, which the client sees as drawn pixels.
   */
  fun setFont(font: Font?) { initialContent.font = font }
  fun setCloseOnEnter(closeOnEnter: Boolean) {}
  fun setAutoselectOnMove(autoselect: Boolean) {}
}
