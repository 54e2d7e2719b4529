// Stand-in for the IDE platform's popup chooser builder interface: what it builds.
package com.intellij.openapi.ui.popup;

public interface IPopupChooserBuilder<T> {
  JBPopup createPopup();
}
