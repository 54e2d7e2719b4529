// Stand-in for the IDE platform's notifications manager: the client property marking a notification's balloon.
package com.intellij.notification.impl

object NotificationsManagerImpl {
  @JvmField
  val NOTIFICATION_BALLOON_FLAG: Any = "NotificationsManagerImpl.balloon"
}
