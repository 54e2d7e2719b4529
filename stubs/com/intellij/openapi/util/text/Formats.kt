// Stand-in for the IDE platform's text formats of durations.
package com.intellij.openapi.util.text

import java.time.Duration

object Formats {
  @JvmStatic
  fun formatDuration(duration: Duration): String = duration.toString()
}
