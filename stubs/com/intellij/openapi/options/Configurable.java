// Stand-in for the IDE platform's settings page and the kinds a page may also be.
package com.intellij.openapi.options;

import java.awt.Component;
import javax.swing.JComponent;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  JComponent createComponent();

  boolean isModified();

  void apply();

  default void reset() {
  }

  default void disposeUIResources() {
  }

  /** A page that shows a component above the settings tree's content. */
  interface TopComponentProvider {
    default boolean isAvailable() {
      return true;
    }

    Component getCenterComponent(TopComponentController controller);
  }

  /** The settings dialog's side of a top component. */
  interface TopComponentController {
    void setLeftComponent(Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
  }

  /** A page that is a project's or the application's, as it tells. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that scrolls by itself. */
  interface NoScroll {
  }

  /** A page shown without the dialog's margin. */
  interface NoMargin {
  }
}
