// Stand-in for the IDE platform's protocol tracing: a request's remote trace context, carried as a W3C header map.
package com.jetbrains.rd.tracing

import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdTelemetryMap
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.TextMapGetter

private object MapGetter : TextMapGetter<Map<String, String>> {
  override fun keys(carrier: Map<String, String>): Iterable<String> = carrier.keys
  override fun get(carrier: Map<String, String>?, key: String): String? = carrier?.get(key)
}

fun RdRequestHolder.getRemoteContext(): Context =
  W3CTraceContextPropagator.getInstance().extract(Context.root(), telemetry?.entries.orEmpty(), MapGetter)

fun Context.getTelemetryMap(): Map<String, String> =
  HashMap<String, String>().also { map -> W3CTraceContextPropagator.getInstance().inject(this, map) { m, k, v -> m!![k] = v } }

fun Map<String, String>.toModel(): RdTelemetryMap = RdTelemetryMap(this)
