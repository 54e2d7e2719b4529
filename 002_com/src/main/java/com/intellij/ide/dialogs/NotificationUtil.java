package com.intellij.ide.dialogs;

import com.intellij.ide.codewithme.client.FlowToken;

/** The dialogs' name for the code's control-flow token ({@link FlowToken}): absent (null) unless set. */
public final class NotificationUtil {
  private NotificationUtil() {
  }

  public static String getKey() {
    return FlowToken.current();
  }

  public static void setKey(String key) {
    FlowToken.update(key);
  }
}
