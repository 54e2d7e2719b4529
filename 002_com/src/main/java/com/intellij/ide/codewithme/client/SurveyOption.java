package com.intellij.ide.codewithme.client;

/** An option a banner offers as an action. */
public interface SurveyOption {
}
