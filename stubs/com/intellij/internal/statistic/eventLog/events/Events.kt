// Stand-in for the IDE platform's usage-statistics event API: event fields, input events and events with fields.
package com.intellij.internal.statistic.eventLog.events

/** A named field of a usage event. */
abstract class EventField<T>

/** The input event (and its place) that caused a usage event. */
class FusInputEvent

/** A usage event with any fields; each [log] call is kept in [logged], in order. */
class VarargEventId {
  val logged: MutableList<List<*>> = java.util.concurrent.CopyOnWriteArrayList()

  fun log(pairs: List<*>) {
    logged.add(pairs)
  }
}
