package com.intellij.ide.trial;

/** Gives the trial survey's web address: the {@code codewithme} URL provider as the trial code names it. */
public interface UrlProvider extends com.intellij.ide.codewithme.UrlProvider {
}
