package com.intellij.ide.codewithme.eventlog;

/** An event-log entry the session tracker picks by the session state. */
public class EventEntry {
}
