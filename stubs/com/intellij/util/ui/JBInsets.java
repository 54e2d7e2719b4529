// Stand-in for the IDE platform's insets: fixed, or worked out each time they are read.
package com.intellij.util.ui;

import java.awt.Insets;
import java.util.function.Supplier;

public class JBInsets extends Insets {
  private final Supplier<Insets> update;

  private JBInsets(Supplier<Insets> update, Insets initial) {
    super(initial.top, initial.left, initial.bottom, initial.right);
    this.update = update;
  }

  /** Fixed insets. */
  public JBInsets(int top, int left, int bottom, int right) {
    this(null, new Insets(top, left, bottom, right));
  }

  /** Insets that ask [update] for their values whenever they are read. */
  public static JBInsets create(Supplier<Insets> update, Insets initial) {
    return new JBInsets(update, initial);
  }

  /** The current values. */
  public Insets getUnscaled() {
    Insets now = update == null ? (Insets) clone() : update.get();
    top = now.top;
    left = now.left;
    bottom = now.bottom;
    right = now.right;
    return now;
  }
}
