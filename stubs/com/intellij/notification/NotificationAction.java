// Stands in for the IDE platform's notification action: an action offered on a notification, with its text.
package com.intellij.notification;

public abstract class NotificationAction {
  private final String text;

  protected NotificationAction(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
