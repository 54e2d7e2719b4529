package com.intellij.ide.trial.survey;

/** A stage of the trial survey. */
public interface SurveyStage {
}
