package com.intellij.ide.eventlog;

/**
 * The fields of one event as it is built before it is logged. The event log proxy creates it empty and adds
 * the group, duration and the event's own fields through the reflective helper.
 */
public class EventContext {
}
