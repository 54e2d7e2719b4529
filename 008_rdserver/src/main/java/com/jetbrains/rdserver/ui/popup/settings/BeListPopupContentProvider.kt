package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent

/**
 * The content of a chooser popup (a list, table or tree): the component and how choosing in it works on the client —
 * what runs when items are chosen or selected, how items are named for filtering, and the chooser's options.
 */
class BeListPopupContentProvider<T>(component: JComponent) : BePopupContentProvider(component) {
  var itemChosenCallback: Consumer<Any?>? = null
    private set
  var itemsChosenCallback: Consumer<Set<T>?>? = null
    private set
  var itemChosenRunnable: Runnable? = null
    private set
  var itemSelectedCallback: Consumer<in T?>? = null
    private set
  var namer: ((T?) -> String)? = null
    private set
  var filterAlwaysVisible: Boolean = false
    private set
  var autoSelectIfEmpty: Boolean = true
    private set
  var scrollToPreselectedValue: Boolean = true
    private set
  var closeOnEnter: Boolean = true
    private set
  var autoselectOnMove: Boolean = true
    private set

  fun setItemChosenCallBack(callback: Consumer<Any?>) { itemChosenCallback = callback }
  fun setItemsChosenCallBack(callback: Consumer<Set<T>?>) { itemsChosenCallback = callback }
  fun setItemChosenRunnable(runnable: Runnable) { itemChosenRunnable = runnable }
  fun setItemSelectedCallback(callback: Consumer<in T?>?) { itemSelectedCallback = callback }
  fun setNamerForFiltering(namer: Function<T?, String>?) { this.namer = namer?.let { n -> { item -> n.`fun`(item) } } }
  @JvmName("setAnyNamerForFiltering")
  fun setNamerForFiltering(namer: (Any) -> String) { this.namer = { item -> if (item == null) "" else namer(item) } }
  fun setFilterAlwaysVisible(state: Boolean) { filterAlwaysVisible = state }
  fun setAutoSelectIfEmpty(autoSelect: Boolean) { autoSelectIfEmpty = autoSelect }
  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) { scrollToPreselectedValue = shouldScroll }
  fun setFont(font: Font?) { initialContent.font = font }
  fun setCloseOnEnter(closeOnEnter: Boolean) { this.closeOnEnter = closeOnEnter }
  fun setAutoselectOnMove(autoselect: Boolean) { autoselectOnMove = autoselect }
}
