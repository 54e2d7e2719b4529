// Stand-in for the IDE platform's Project: an opened project folder.
package com.intellij.openapi.project;

import com.intellij.openapi.util.UserDataHolder;

public interface Project extends ComponentManager, UserDataHolder {
  String getName();

  String getBasePath();

  boolean isDisposed();
}
