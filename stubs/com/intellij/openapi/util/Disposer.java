// Stand-in for the IDE platform's disposer: makes a disposable; children registered under a parent are disposed with it; remembers what was disposed.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();

  private static final Set<Disposable> disposed = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private Disposer() {
  }

  public static Disposable newDisposable() {
    return () -> {
    };
  }

  /** A new disposable that is disposed with [parent]. */
  public static Disposable newDisposable(Disposable parent) {
    Disposable child = new Disposable() {
      @Override
      public void dispose() {
      }
    };
    register(parent, child);
    return child;
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    children.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> own;
    synchronized (Disposer.class) {
      own = children.remove(disposable);
    }
    if (own != null) own.forEach(Disposer::dispose);
    disposable.dispose();
    disposed.add(disposable);
  }

  public static boolean isDisposed(Disposable disposable) {
    return disposed.contains(disposable);
  }
}
