package com.intellij.ide.eventlog;

/** The filter of an event: the value of the event's filter field. */
public interface EventFilter {
}
