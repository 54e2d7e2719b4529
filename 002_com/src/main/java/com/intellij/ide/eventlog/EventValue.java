package com.intellij.ide.eventlog;

/** A value of an event: the value of the event's value field. */
public interface EventValue {
}
