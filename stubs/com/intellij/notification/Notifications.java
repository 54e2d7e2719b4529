// Stands in for the IDE platform's notification bus: a notified notification is shown (kept by the notifications manager).
package com.intellij.notification;

public interface Notifications {
  final class Bus {
    private Bus() {
    }

    public static void notify(Notification notification) {
      NotificationsManager.getNotificationsManager().add(notification);
    }
  }
}
