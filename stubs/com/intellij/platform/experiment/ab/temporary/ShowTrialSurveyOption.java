// Stand-in for the IDE platform's A/B experiment option that shows the trial survey: read from the registry.
package com.intellij.platform.experiment.ab.temporary;

import com.intellij.openapi.util.registry.Registry;

public final class ShowTrialSurveyOption {
  public static boolean isTrialSurveyEnabled() {
    return Registry.is(ShowTrialSurveyOption.class.getName());
  }
}
