package com.intellij.ide.codewithme.client;

/** The group that is the trial survey step. */
public interface TrialSurveyStep extends AgreementGroup {
}
