// Stand-in for the IDE platform's remote-development telemetry: its scope, tracer and request timing.
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

@JvmField
val RDCT: Scope = Scope("rdct")

/** The remote-development tracer (OpenTelemetry's no-op: records nothing). */
fun rdctTracer(): io.opentelemetry.api.trace.Tracer = io.opentelemetry.api.OpenTelemetry.noop().getTracer(RDCT.name)

/** The time now in nanoseconds, moved by [delta]. */
fun currentTimeWithAdjustment(delta: Long): Long = System.currentTimeMillis() * 1_000_000 + delta

/** The timing of one batch of requests: [delta] is how far the client's clock (its [timestamp], nanoseconds) is ahead. */
class RequestTelemetryData(timestamp: Long) {
  val delta: Long = timestamp - currentTimeWithAdjustment(0)

  fun deltaAdjustedTime(): Long = currentTimeWithAdjustment(delta)
}
