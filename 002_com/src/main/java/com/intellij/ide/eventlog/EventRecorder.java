package com.intellij.ide.eventlog;

/** Records the events of the proxy that starts it; the proxy stops, resets and flags it. */
public class EventRecorder {
  final EventLogProxy owner;
  final long key;

  EventRecorder(EventLogProxy owner, long key) {
    this.owner = owner;
    this.key = key;
  }
}
