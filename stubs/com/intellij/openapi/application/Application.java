// Stand-in for the IDE platform's Application interface: the running IDE.
package com.intellij.openapi.application;

import com.intellij.openapi.project.ComponentManager;
import com.intellij.openapi.util.UserDataHolder;

public interface Application extends ComponentManager, UserDataHolder {
  boolean isHeadlessEnvironment();

  void invokeLater(Runnable runnable);

  /** The stand-in has one modality: the runnable runs as with {@link #invokeLater(Runnable)}. */
  default void invokeLater(Runnable runnable, ModalityState state) {
    invokeLater(runnable);
  }

  void invokeAndWait(Runnable runnable);

  void exit(boolean force, boolean exitConfirmed, boolean restart);

  boolean isDisposed();

  <T> T getServiceIfCreated(Class<T> serviceClass);
}
