package com.intellij.ide.trial.state;

/** The state of the trial survey. */
public interface SurveyState {
}
