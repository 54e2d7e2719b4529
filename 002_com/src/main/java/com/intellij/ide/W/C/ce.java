package com.intellij.ide.W.C;

/**
 * A licensing client: asks its licence sources for each product's licence. Its members are reached reflectively;
 * {@link #y()} and {@link #r()} are the switch its code branches on (set: the usual path; {@code r} is its opposite).
 */
public abstract class ce {
  private static boolean y = true;

  public static boolean y() {
    return y;
  }

  public static boolean r() {
    return !y();
  }
}
