// Stands in for the IDE platform's usage-statistics event with two values: the stand-in logs each event to stderr.
package com.intellij.internal.statistic.eventLog.events;

public class EventId2<T1, T2> {
  private final String eventId;

  public EventId2(String eventId) {
    this.eventId = eventId;
  }

  public void log(T1 value1, T2 value2) {
    System.err.println("event " + eventId + ": " + value1 + ", " + value2);
  }
}
