package com.intellij.ide.eventlog;

/** The group of an event the event log records: the value of the event's group field. */
public interface EventGroup {
}
