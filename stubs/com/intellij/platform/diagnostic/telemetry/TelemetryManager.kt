// Stand-in for the IDE platform's telemetry manager: meters of OpenTelemetry's no-op implementation (record nothing).
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.OpenTelemetry
import io.opentelemetry.api.metrics.Meter

class Scope(val name: String)

object TelemetryManager {
  @JvmStatic
  fun getMeter(scope: Scope): Meter = OpenTelemetry.noop().getMeter(scope.name)
}
