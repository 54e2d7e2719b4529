package com.intellij.ide.remote.session;

/** What a session start or restore is asked in: handed on to the session service through the reflective helper. */
public class RequestContext {
}
