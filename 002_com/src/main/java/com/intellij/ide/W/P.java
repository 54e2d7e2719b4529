package com.intellij.ide.W;

/** The licence state of a product: the product, the source that gave it, whether it is set and whether it is accepted. */
public final class P {
  private final o product;
  private final y<?> source;
  private final boolean set;
  private final boolean accepted;

  public P(long key, o product, y<?> source, boolean set, boolean accepted) {
    this.product = product;
    this.source = source;
    this.set = set;
    this.accepted = accepted;
  }
}
