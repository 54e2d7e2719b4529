package com.intellij.ide.eventlog;

/** Renders an agreement group's items in the event log. */
public class ItemRenderer {
}
