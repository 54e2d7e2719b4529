// Stands in for the IDE platform's notification: its title, content, kind, actions, and whether it has expired.
package com.intellij.notification;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private final String title;
  private final String content;
  private final NotificationType type;
  private final List<NotificationAction> actions = new ArrayList<>();
  private boolean expired;

  public Notification(String title, NotificationType type) {
    this(title, "", type);
  }

  public Notification(String title, String content, NotificationType type) {
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public NotificationType getType() {
    return type;
  }

  public Notification addAction(NotificationAction action) {
    actions.add(action);
    return this;
  }

  public List<NotificationAction> getActions() {
    return actions;
  }

  public boolean isExpired() {
    return expired;
  }

  /** Takes the notification off the shown ones. */
  public void expire() {
    expired = true;
    NotificationsManager.getNotificationsManager().remove(this);
  }
}
