package com.intellij.ide.codewithme.client;

import com.intellij.ide.consent.Channel;
import com.intellij.ide.dialogs.AgreementSource;
import com.intellij.ide.trial.SessionHost;
import com.intellij.ide.trial.survey.SurveyStage;

/** Base of the trial survey (made with its host, agreements, channel and the stage it starts at). */
public abstract class AbstractSurveyHandler {
  protected AbstractSurveyHandler(SessionHost host, AgreementSource source, long key, Channel channel, SurveyStage stage) {
  }
}
