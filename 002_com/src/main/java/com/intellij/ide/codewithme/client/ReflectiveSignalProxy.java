package com.intellij.ide.codewithme.client;

import com.intellij.ide.dialogs.ComponentKey;

/** Base of a handler bound to the component it signals, reached through the reflective member helper. */
public abstract class ReflectiveSignalProxy {
  protected final ComponentKey component;

  protected ReflectiveSignalProxy(long key, ComponentKey component) {
    this.component = component;
  }
}
