package com.intellij.ide.trial;

/** Gives the trial survey's web address. */
public interface UrlProvider {
}
