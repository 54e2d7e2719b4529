// Stands in for the IDE platform's notification kinds.
package com.intellij.notification;

public enum NotificationType {
  INFORMATION, WARNING, ERROR
}
