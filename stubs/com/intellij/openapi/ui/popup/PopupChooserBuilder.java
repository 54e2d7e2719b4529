// Stand-in for the IDE platform's popup chooser builder: a popup choosing among a table's, list's or tree's items.
// It keeps the options set on it and builds a popup around the chooser component, titled, with its listeners.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooserComponent;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final Map<String, Object> options = new HashMap<>();
  private final List<KeyStroke> additionalChooseKeystrokes = new ArrayList<>();
  private String title;
  private Runnable itemChosenRunnable;
  private Function<? super T, String> itemsNamer;
  private int visibleRowCount = 15;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;

  public PopupChooserBuilder(JTable table) { chooserComponent = table; }
  public PopupChooserBuilder(JList<T> list) { chooserComponent = list; }
  public PopupChooserBuilder(JTree tree) { chooserComponent = tree; }

  private PopupChooserBuilder<T> option(String name, Object value) {
    options.put(name, value);
    return this;
  }

  /** The value set with the option's setter, by the setter's name without "set". */
  public Object getOption(String name) { return options.get(name); }

  public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { return option("ItemChosenCallback", callback); }
  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<T>> callback) { return option("ItemsChosenCallback", callback); }
  /**
   * Kept but never run, whereas the platform runs it when an item is chosen.
   */
  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { itemChosenRunnable = runnable; return this; }
  public PopupChooserBuilder<T> setSouthComponent(JComponent component) { return option("SouthComponent", component); }
  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { return option("CouldPin", callback); }
  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { return option("RequestFocus", requestFocus); }
  public PopupChooserBuilder<T> setResizable(boolean resizable) { return option("Resizable", resizable); }
  public PopupChooserBuilder<T> setMovable(boolean movable) { return option("Movable", movable); }
  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { return option("DimensionServiceKey", key); }
  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { return option("UseDimensionServiceForXYLocation", use); }
  public PopupChooserBuilder<T> setCommandButton(ActiveComponent button) { return option("CommandButton", button); }
  public PopupChooserBuilder<T> setModalContext(boolean modal) { return option("ModalContext", modal); }
  public PopupChooserBuilder<T> setMinSize(Dimension size) { return option("MinSize", size); }
  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener listener) {
    chooserComponent.registerKeyboardAction(listener, keyStroke, JComponent.WHEN_FOCUSED);
    return this;
  }
  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { return option("CancelKeyEnabled", enabled); }
  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { return option("CancelCallback", callback); }
  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancel) { return option("CancelOnClickOutside", cancel); }
  public PopupChooserBuilder<T> setSettingButton(Component button) { return option("SettingButton", button); }
  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { listeners.add(listener); return this; }
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { itemsNamer = namer::fun; return this; }
  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { itemsNamer = namer; return this; }
  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { return option("FilterAlwaysVisible", state); }
  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { return option("AutoSelectIfEmpty", autoSelect); }
  public IPopupChooserBuilder<T> setSelectionMode(int selection) { return option("SelectionMode", selection); }
  /**
   * Only records the value, so nothing is selected and shouldScroll is ignored, unlike the
   * platform, which selects it in the component.
   */
  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) { return option("SelectedValue", preselection); }
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> callback) { return option("ItemSelectedCallback", callback); }
  public IPopupChooserBuilder<T> setFont(Font font) { chooserComponent.setFont(font); return this; }
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) { return option("Renderer", renderer); }
  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }
  public IPopupChooserBuilder<T> withHintUpdateSupply() { return option("HintUpdateSupply", true); }
  /**
   * Collected but not bound; the platform makes these keys choose the selected item too.
   */
  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { additionalChooseKeystrokes.add(keyStroke); return this; }
  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { return option("ContentSplitter", splitter); }
  public PopupChooserBuilder<T> setAdText(String ad) { return setAdText(ad, 0); }
  /**
   * Drops alignment, which the platform applies to the text under the popup.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { return option("AdText", ad); }
  public IPopupChooserBuilder<T> setAccessibleName(String name) { chooserComponent.getAccessibleContext().setAccessibleName(name); return this; }
  public int getVisibleRowCount() { return visibleRowCount; }
  /**
   * The count is kept but never applied to the component, unlike the platform.
   */
  public IPopupChooserBuilder<T> setVisibleRowCount(int count) { visibleRowCount = count; return this; }
  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { return option("CloseOnEnter", closeOnEnter); }
  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { return option("FocusOwners", focusOwners); }
  public Function<? super T, String> getItemsNamer() { return itemsNamer; }
  public JComponent getChooserComponent() { return chooserComponent; }
  public PopupChooserBuilder<T> setEastComponent(JComponent component) { return option("EastComponent", component); }
  public PopupChooserBuilder<T> setAlpha(float alpha) { return option("Alpha", alpha); }
  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { return option("MayBeParent", mayBeParent); }
  public JComponent getPreferableFocusComponent() { return chooserComponent; }
  public void addCenterComponentToContentPane(JPanel contentPane, JComponent component) { contentPane.add(component, BorderLayout.CENTER); }
  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { autoselectOnMouseMove = doAutoSelect; return this; }
  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }
  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancel) { return option("CancelOnWindowDeactivation", cancel); }
  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancel) { return option("CancelOnOtherWindowOpen", cancel); }
  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPack) { autoPackHeightOnFiltering = autoPack; return this; }
  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }

  /**
   * Builds from the title and listeners alone; callbacks, filtering, keystrokes, sizing and the
   * other recorded options have no effect here, whereas the platform's popup applies them, for
   * example running the chosen-item callback on choice.
   */
  @Override
  public JBPopup createPopup() {
    JPanel content = new JPanel(new BorderLayout());
    addCenterComponentToContentPane(content, chooserComponent);
    AbstractPopup popup = new AbstractPopup(content);
    if (title != null) popup.setCaption(title);
    for (JBPopupListener listener : listeners) popup.addListener(listener);
    return popup;
  }
}
