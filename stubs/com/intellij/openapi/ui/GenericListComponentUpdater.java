// Stand-in for the IDE platform's updater of a list-like component's items from a background search.
package com.intellij.openapi.ui;

import java.util.List;

public interface GenericListComponentUpdater<T> {
  void replaceModel(List<? extends T> items);

  void paintBusy(boolean busy);
}
