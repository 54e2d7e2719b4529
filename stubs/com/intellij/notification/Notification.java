// Stands in for the IDE platform's notification: its title and kind.
package com.intellij.notification;

public class Notification {
  private final String title;
  private final NotificationType type;

  public Notification(String title, NotificationType type) {
    this.title = title;
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public NotificationType getType() {
    return type;
  }
}
