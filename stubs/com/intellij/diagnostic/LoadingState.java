// Stands in for the IDE platform's start-up states: the host marks a state once it is reached.
package com.intellij.diagnostic;

public enum LoadingState {
  APP_READY;

  private volatile boolean occurred;

  public boolean isOccurred() {
    return occurred;
  }

  public void markOccurred() {
    occurred = true;
  }
}
