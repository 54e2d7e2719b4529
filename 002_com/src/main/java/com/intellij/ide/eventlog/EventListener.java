package com.intellij.ide.eventlog;

/** The listener an event names: the value of the event's listener field. */
public interface EventListener {
}
