// Stand-in for the IDE platform's extended tool window: the members a tool window implements (id, content, decorator,
// anchor, visibility, availability, icon, titles, actions) and its decoration (icon and gear actions).
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowContentUiType;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.impl.InternalDecorator;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.function.Supplier;

/**
 * Unlike the platform's interface, which extends ToolWindow, this one extends nothing, so a
 * ToolWindowEx here is not a ToolWindow and declares every member itself.
 */
public interface ToolWindowEx {
  final class ToolWindowDecoration {
    private final Icon icon;
    private final ActionGroup actionGroup;

    public ToolWindowDecoration(Icon icon, ActionGroup actionGroup) {
      this.icon = icon;
      this.actionGroup = actionGroup;
    }

    public Icon getIcon() { return icon; }

    public ActionGroup getActionGroup() { return actionGroup; }
  }

  String getId();
  Disposable getDisposable();
  Project getProject();
  boolean isDisposed();
  JComponent getComponent();
  ContentManager getContentManager();
  ContentManager getContentManagerIfCreated();
  InternalDecorator getDecorator();
  ToolWindowDecoration getDecoration();
  ToolWindowAnchor getAnchor();
  void setAnchor(ToolWindowAnchor anchor, Runnable runnable);
  boolean canCloseContents();
  boolean isSplitMode();
  void setSplitMode(boolean split, Runnable runnable);
  ActionCallback getReady(Object requestor);
  boolean isVisible();
  boolean isActive();
  void activate(Runnable runnable, boolean autoFocusContents, boolean forced);
  void show(Runnable runnable);
  void hide(Runnable runnable);
  void remove();
  boolean isAutoHide();
  void setAutoHide(boolean value);
  ToolWindowType getType();
  void setType(ToolWindowType type, Runnable runnable);
  ToolWindowType getInternalType();
  Icon getIcon();
  void setIcon(Icon icon);
  String getTitle();
  void setTitle(String title);
  String getStripeTitle();
  Supplier<String> getStripeTitleProvider();
  void setStripeTitle(String title);
  void setStripeTitleProvider(Supplier<String> title);
  boolean isAvailable();
  void setAvailable(boolean value);
  void setAvailable(boolean value, Runnable runnable);
  void setContentUiType(ToolWindowContentUiType type, Runnable runnable);
  void setDefaultContentUiType(ToolWindowContentUiType type);
  ToolWindowContentUiType getContentUiType();
  void installWatcher(ContentManager contentManager);
  void addContentManagerListener(ContentManagerListener listener);
  void setDefaultState(ToolWindowAnchor anchor, ToolWindowType type, Rectangle floatingBounds);
  void setToHideOnEmptyContent(boolean hideOnEmpty);
  boolean isShowStripeButton();
  void setShowStripeButton(boolean value);
  void showContentPopup(InputEvent inputEvent);
  void setTitleActions(List<? extends AnAction> actions);
  void stretchWidth(int value);
  void stretchHeight(int value);
  void setAdditionalGearActions(ActionGroup additionalGearActions);
  void setTabActions(AnAction... actions);
  void setTabDoubleClickActions(List<? extends AnAction> actions);
}
