/*
 * Collects how a client's popup looks and behaves: title, icon, sizes, owner, cancel rules,
 * toolbars and placement context, all set through plain getters and setters. A popup or chooser
 * builder fills it in, the content provider may adjust it, and getBeModel turns it into the
 * client's popup model. The session is fixed at construction; every other value can change until
 * the model is built.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.util.Processor;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;

/**
 * How a popup shown to a client looks and behaves, gathered (from the popup or its chooser builder) before it is
 * shown as the client's popup model.
 */
public class BePopupSettings {
  private final ClientAppSession session;
  /**
   * The getter returns this list itself, so listeners are added by changing the returned list;
   * copy-on-write lets it change while being walked.
   */
  private final List<JBPopupListener> popupListeners = new CopyOnWriteArrayList<>();
  private String title;
  /**
   * Starts as an icon with both parts null rather than as null itself.
   */
  private BePopupTitleIcon titleIcon = new BePopupTitleIcon(null, null);
  private String adText;
  private boolean modal;
  /**
   * Focusable popups and the cancel-on-click-outside, cancel-on-deactivation and cancel-key rules
   * start on; every other flag starts off and every other reference starts null.
   */
  private boolean focusable = true;
  private boolean requestFocus;
  private Dimension minimumSize;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelKeyEnabled = true;
  private Computable<Boolean> cancelCallback;
  /**
   * Stays null until set, and whatever it holds is passed to the model unchanged.
   */
  private BePopupPositionContext context;
  private Dimension size;
  private Component owner;
  private boolean ok;
  private JComponent footer;
  private Processor<? super JBPopup> pinCallback;
  private boolean resizable;
  private boolean movable;
  private String dimensionServiceKey;
  private boolean useKeyForXYLocation;
  private ActiveComponent rightToolbarComponent;
  private Component leftToolbarComponent;

  public BePopupSettings(ClientAppSession session) { this.session = session; }

  public ClientAppSession getSession() { return session; }
  public List<JBPopupListener> getPopupListeners() { return popupListeners; }

  public String getTitle() { return title; }
  public void setTitle(String title) { this.title = title; }
  public BePopupTitleIcon getTitleIcon() { return titleIcon; }
  public void setTitleIcon(BePopupTitleIcon icon) { titleIcon = icon; }
  public String getAdText() { return adText; }
  public void setAdText(String text) { adText = text; }

  public boolean isModal() { return modal; }
  public void setModal(boolean modal) { this.modal = modal; }
  public boolean getFocusable() { return focusable; }
  public void setFocusable(boolean focusable) { this.focusable = focusable; }
  public boolean getRequestFocus() { return requestFocus; }
  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }
  public Dimension getMinimumSize() { return minimumSize; }
  public void setMinimumSize(Dimension size) { minimumSize = size; }

  public boolean getCancelOnClickOutside() { return cancelOnClickOutside; }
  /**
   * Both this and the get form read the same field, so callers of either see one value.
   */
  public boolean isCancelOnClickOutside() { return cancelOnClickOutside; }
  public void setCancelOnClickOutside(boolean cancel) { cancelOnClickOutside = cancel; }
  public boolean getCancelOnOtherWindowOpen() { return cancelOnOtherWindowOpen; }
  public boolean isCancelOnOtherWindowOpen() { return cancelOnOtherWindowOpen; }
  public void setCancelOnOtherWindowOpen(boolean cancel) { cancelOnOtherWindowOpen = cancel; }
  public boolean isCancelOnWindowDeactivation() { return cancelOnWindowDeactivation; }
  public void setCancelOnWindowDeactivation(boolean cancel) { cancelOnWindowDeactivation = cancel; }
  public boolean isCancelKeyEnabled() { return cancelKeyEnabled; }
  public void setCancelKeyEnabled(boolean enabled) { cancelKeyEnabled = enabled; }
  public Computable<Boolean> getCancelCallback() { return cancelCallback; }
  public void setCancelCallback(Computable<Boolean> callback) { cancelCallback = callback; }

  public BePopupPositionContext getContext() { return context; }
  public void setContext(BePopupPositionContext context) { this.context = context; }
  public Dimension getSize() { return size; }
  public void setSize(Dimension size) { this.size = size; }
  public Component getOwner() { return owner; }
  public void setOwner(Component owner) { this.owner = owner; }
  /** Whether the popup was closed by choosing, not cancelling. */
  public boolean getOk() { return ok; }
  /**
   * Defaults to false, so a popup whose flag is never set counts as cancelled.
   */
  public void setOk(boolean ok) { this.ok = ok; }

  public JComponent getFooter() { return footer; }
  public void setFooter(JComponent footer) { this.footer = footer; }
  public Processor<? super JBPopup> getPinCallback() { return pinCallback; }
  public void setPinCallback(Processor<? super JBPopup> callback) { pinCallback = callback; }
  public boolean getResizable() { return resizable; }
  public void setResizable(boolean resizable) { this.resizable = resizable; }
  public boolean getMovable() { return movable; }
  public void setMovable(boolean movable) { this.movable = movable; }
  public String getDimensionServiceKey() { return dimensionServiceKey; }
  public void setDimensionServiceKey(String key) { dimensionServiceKey = key; }
  public boolean isUseKeyForXYLocation() { return useKeyForXYLocation; }
  public void setUseKeyForXYLocation(boolean use) { useKeyForXYLocation = use; }
  public ActiveComponent getRightToolbarComponent() { return rightToolbarComponent; }
  public void setRightToolbarComponent(ActiveComponent component) { rightToolbarComponent = component; }
  public Component getLeftToolbarComponent() { return leftToolbarComponent; }
  public void setLeftToolbarComponent(Component component) { leftToolbarComponent = component; }

  /** The popup as the client's model, with the content [contentProvider] makes for it and the context it is placed in. */
  public BeAbstractPopup getBeModel(Lifetime lifetime, BackendBeAbstractPopup popup, BePopupContentProvider contentProvider) {
    // The content is built now, with these settings and the given lifetime, so each call creates a
    // new content control.
    return new BeAbstractPopup(contentProvider.createContent(this, lifetime), context);
  }
}
