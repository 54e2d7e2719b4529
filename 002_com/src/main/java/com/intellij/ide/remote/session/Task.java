package com.intellij.ide.remote.session;

/** A running account or session request of {@link NodeUpdate}; made and awaited through the reflective helper. */
public class Task {
}
