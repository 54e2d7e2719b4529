package com.intellij.ide.eventlog;

import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

/** A session of events the proxy opens for a group and its data; it remembers what it was opened with. */
public class EventSession {
  final long key;
  final EventLogProxy owner;
  final EventGroup group;
  final EventData data;
  final String placeHolders;
  final FusInputEvent event;

  EventSession(long key, EventLogProxy owner, EventGroup group, EventData data, String placeHolders,
               FusInputEvent event) {
    this.key = key;
    this.owner = owner;
    this.group = group;
    this.data = data;
    this.placeHolders = placeHolders;
    this.event = event;
  }
}
