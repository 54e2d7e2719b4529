package com.intellij.ide.eventlog;

/** The data an event carries: the value of the event's data field. */
public interface EventData {
}
