// Stand-in for the IDE platform's weight of a settings page among its siblings.
package com.intellij.openapi.options.ex;

public interface Weighted {
  int getWeight();
}
