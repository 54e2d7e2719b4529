// Stand-in for the IDE platform's Application interface: the running IDE.
package com.intellij.openapi.application;

import com.intellij.openapi.project.ComponentManager;

public interface Application extends ComponentManager {
  boolean isHeadlessEnvironment();

  void invokeLater(Runnable runnable);

  void invokeAndWait(Runnable runnable);

  void exit(boolean force, boolean exitConfirmed, boolean restart);

  boolean isDisposed();

  <T> T getServiceIfCreated(Class<T> serviceClass);
}
