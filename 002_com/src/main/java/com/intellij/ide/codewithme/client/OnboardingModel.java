package com.intellij.ide.codewithme.client;

import java.util.concurrent.CompletionStage;

/** The trial onboarding steps: run the survey, submit it, check it is on, open its link. */
public interface OnboardingModel {
  CompletionStage<Void> runSurveyFlow();

  CompletionStage<Void> submitSurvey();

  CompletionStage<Void> checkSurveyEnabled();

  void openSurveyLink(long key);
}
