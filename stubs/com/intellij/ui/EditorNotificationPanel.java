// Stand-in for the IDE platform's editor notification panel: only its status kinds.
package com.intellij.ui;

public class EditorNotificationPanel {
  public enum Status { Info, Error }
}
