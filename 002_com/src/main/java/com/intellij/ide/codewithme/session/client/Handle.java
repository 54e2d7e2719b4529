package com.intellij.ide.codewithme.session.client;

/** A handle on work an agreement group made for a guarded property. */
public class Handle {
}
