package com.intellij.ide.eventlog;

/** An event of the event log. */
public interface Event {
}
