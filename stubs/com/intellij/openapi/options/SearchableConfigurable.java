// Stand-in for the IDE platform's settings page that has an id.
package com.intellij.openapi.options;

public interface SearchableConfigurable extends Configurable {
  String getId();
}
