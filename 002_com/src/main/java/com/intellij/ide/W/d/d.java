package com.intellij.ide.W.d;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

/** A licence notification that {@link r} shows and later finds among the shown ones. */
final class d extends Notification {
    d(String title, String content, NotificationType type, int keyHigh, int keyLow) {
        super(title, content, type);
    }
}
