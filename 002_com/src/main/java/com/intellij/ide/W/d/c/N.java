package com.intellij.ide.W.d.c;

import com.intellij.ui.components.JBPanel;

/** An onboarding panel over its model; a subclass lays out its content in {@link #z(long)}. */
abstract class N<M> extends JBPanel<N<M>> {
  final M model;

  N(M model, long key) {
    this.model = model;
  }

  abstract void z(long token);
}
