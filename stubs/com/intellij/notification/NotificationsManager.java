// Stands in for the IDE platform's notifications manager: it keeps the shown notifications until they expire.
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class NotificationsManager {
  private static final NotificationsManager INSTANCE = new NotificationsManager();
  private final List<Notification> shown = new ArrayList<>();

  public static NotificationsManager getNotificationsManager() {
    return INSTANCE;
  }

  synchronized void add(Notification notification) {
    shown.add(notification);
  }

  synchronized void remove(Notification notification) {
    shown.remove(notification);
  }

  /** The shown notifications of the class (any project: the stand-in keeps them for the application). */
  @SuppressWarnings("unchecked")
  public synchronized <T extends Notification> T[] getNotificationsOfType(Class<T> type, Project project) {
    List<T> found = new ArrayList<>();
    for (Notification notification : shown) {
      if (type.isInstance(notification)) found.add((T) notification);
    }
    return found.toArray((T[]) Array.newInstance(type, found.size()));
  }
}
