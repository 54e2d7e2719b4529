package com.intellij.ide.codewithme.client;

import com.intellij.ide.codewithme.SessionComponent;

/** A session component and what was loaded from it: the licensed asset of an asset cache or a file's session descriptor. */
public final class ComponentPair {
  public final SessionComponent component;
  public final Object loaded;

  public ComponentPair(SessionComponent component, Object loaded) {
    this.component = component;
    this.loaded = loaded;
  }
}
