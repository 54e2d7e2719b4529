// Stand-in for the IDE platform's lightweight popup: its content, listeners, caption, size and where it is shown.
// It records where it is asked to show rather than opening a window.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptions;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private final JPanel component = new JPanel(new java.awt.BorderLayout());
  private JComponent content = new JPanel();
  private CaptionPanel caption = new CaptionPanel();
  private Project project;
  private Runnable finalRunnable;
  private String adText;
  private boolean requestFocus;
  private Dimension minimumSize;
  private Dimension size;
  private Component owner;
  private Point location;
  private boolean visible;
  private boolean disposed;
  private boolean ok;

  public AbstractPopup() { }

  public AbstractPopup(JComponent content) { this.content = content; }

  public JComponent getContent() { return content; }
  public JComponent getComponent() { return component; }
  public Project getProject() { return project; }
  public Component getOwner() { return owner; }
  /**
   * Returns the point as last passed in, so after show(RelativePoint) or showInCenterOf it is in
   * the owner's coordinates rather than on screen, as the platform gives it.
   */
  public Point getLocationOnScreen() { return location; }
  public String getAdText() { return adText; }
  public boolean isOk() { return ok; }
  public Runnable getFinalRunnable() { return finalRunnable; }

  public void addListener(JBPopupListener listener) { listeners.add(listener); }
  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }
  public void setFinalRunnable(Runnable runnable) { finalRunnable = runnable; }
  public boolean canShow() { return !visible && !disposed; }
  public void setAdText(String text, int alignment) { adText = text; }
  public CaptionPanel getTitle() { return caption; }
  /**
   * Stores the title as the caption panel's component name, not as the caption's shown text as the
   * platform does.
   */
  public void setCaption(String title) { caption.setName(title); }
  public boolean isModalContext() { return false; }
  @Override public boolean isVisible() { return visible; }
  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }
  public void setMinimumSize(Dimension size) { minimumSize = size; }
  public boolean isPersistent() { return false; }
  public void setSize(Dimension size) { this.size = size; }
  public Dimension getSize() { return size; }
  public void setShowHints(boolean show) { }
  /**
   * Both dimensions take the content's preferred size whatever the flags say; the platform packs
   * only the requested ones.
   */
  public void pack(boolean width, boolean height) { size = content.getPreferredSize(); }
  public boolean isFocused() { return visible && requestFocus; }
  /**
   * Empty here; the platform moves the popup so it fits on the screen.
   */
  public void moveToFitScreen() { }
  public boolean isNativePopup() { return false; }
  protected void setOk(boolean ok) { this.ok = ok; }

  /** Called before the popup is shown. */
  protected void beforeShow() { }

  public void show(@org.jetbrains.annotations.NotNull Component owner) { showAt(owner, new Point(0, 0)); }
  public void show(RelativePoint point) { showAt(point.getComponent(), point.getPoint()); }
  public void showInCenterOf(Component component) {
    showAt(component, new Point(component.getWidth() / 2, component.getHeight() / 2));
  }
  public void showUnderneathOf(Component component) { showUnderneathOf(component, true); }
  @Deprecated
  public void showUnderneathOf(Component component, boolean useAlignment) { showAt(component, new Point(0, component.getHeight())); }
  public void showInBestPositionFor(DataContext dataContext) { show(JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)); }
  /**
   * Anchors at the editor content component's origin, not near the caret as the platform does.
   */
  public void showInBestPositionFor(Editor editor) { show(editor.getContentComponent()); }
  public void showInScreenCoordinates(Component owner, Point point) { showAt(owner, point); }
  public void showInFocusCenter() { showInCenterOf(WindowManager.getInstance().getFocusedComponent(project)); }
  public void showCenteredInCurrentWindow(Project project) { this.project = project; showInCenterOf(getCurrentWindow(project)); }
  public void showImpl(PopupShowOptionsBuilder builder) {
    PopupShowOptions options = builder.build();
    showAt(options.getOwner(), new Point(options.getScreenX(), options.getScreenY()));
  }
  public Point getBestPositionFor(DataContext dataContext) {
    return JBPopupFactory.getInstance().guessBestPopupLocation(dataContext).getScreenPoint();
  }

  /** The focused window, or the first one open. */
  protected Component getCurrentWindow(Project project) {
    Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return focused != null ? focused : java.awt.Window.getWindows().length > 0 ? java.awt.Window.getWindows()[0] : null;
  }

  private void showAt(Component owner, Point point) {
    this.owner = owner;
    location = point;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this, false));
    beforeShow();
    visible = true;
  }

  @Override public void cancel() { cancel(null); }

  public void cancel(InputEvent e) {
    if (!visible) return;
    visible = false;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (finalRunnable != null) finalRunnable.run();
  }

  @Override public boolean isDisposed() { return disposed; }

  @Override public void dispose() {
    if (disposed) return;
    cancel(null);
    disposed = true;
  }
}
