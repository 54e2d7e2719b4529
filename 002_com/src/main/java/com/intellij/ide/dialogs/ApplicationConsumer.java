package com.intellij.ide.dialogs;

import com.intellij.openapi.application.Application;

/** Work handed the application once a dialog's background step is done, and reset when it is dropped. */
public interface ApplicationConsumer {
  void activate(Application application);

  void reset(long key);
}
