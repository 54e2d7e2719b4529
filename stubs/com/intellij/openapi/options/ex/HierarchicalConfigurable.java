// Stand-in for the IDE platform's settings page that has a parent and takes children.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;

public interface HierarchicalConfigurable extends Configurable {
  String getParentId();

  HierarchicalConfigurable addChild(Configurable configurable);
}
