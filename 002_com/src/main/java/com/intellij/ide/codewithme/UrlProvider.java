package com.intellij.ide.codewithme;

/** Gives a web address for a session's source (an application service's provider, read through the reflective helper). */
public interface UrlProvider {
}
