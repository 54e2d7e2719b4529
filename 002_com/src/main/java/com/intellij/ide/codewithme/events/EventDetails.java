package com.intellij.ide.codewithme.events;

/** The details an event of the event log is reported with (e.g. a missing asset or a failed load). */
public interface EventDetails {
}
