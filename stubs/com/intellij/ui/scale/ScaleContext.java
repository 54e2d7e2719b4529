// Stand-in for the IDE platform's scale context: the component it was made for.
package com.intellij.ui.scale;

import java.awt.Component;

public final class ScaleContext {
  public final Component component;

  private ScaleContext(Component component) {
    this.component = component;
  }

  /** A context for no particular component. */
  public static ScaleContext create() {
    return new ScaleContext(null);
  }

  public static ScaleContext create(Component component) {
    return new ScaleContext(component);
  }
}
