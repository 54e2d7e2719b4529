package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.reactive.Property

/** The last measured round trips to the host, in milliseconds: over the wire, and through the host's UI thread. */
class ProtocolPingTracker {
  val pingDirect: Property<Long> = Property(0L)
  val pingUiThread: Property<Long> = Property(0L)
}
