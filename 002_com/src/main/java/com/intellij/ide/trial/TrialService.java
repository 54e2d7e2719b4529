package com.intellij.ide.trial;

import com.intellij.openapi.application.ApplicationManager;

/** The trial service of the application. */
public class TrialService {
  public static TrialService instance() {
    return ApplicationManager.getApplication().getService(TrialService.class);
  }
}
