// Stands in for the IDE platform's Swing-thread runner: runs a task on the event thread and waits for it.
package com.intellij.util.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class EdtInvocationManager {
  private EdtInvocationManager() {
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException) cause;
      if (cause instanceof Error) throw (Error) cause;
      throw new RuntimeException(cause);
    }
  }
}
