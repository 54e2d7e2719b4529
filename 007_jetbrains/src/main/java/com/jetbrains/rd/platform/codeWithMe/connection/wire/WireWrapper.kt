package com.jetbrains.rd.platform.codeWithMe.connection.wire

import com.jetbrains.rd.platform.codeWithMe.connection.WireConnection

/** What came with a wire when it was made (the client's own data). */
class WireData(private val value: Any?) {
  fun data(): Any? = value
}

/** A wire with the data the client sent when it connected. */
class WireWrapper(private val wire: WireConnection, private val data: WireData) : WireConnection by wire {
  fun wireData(): WireData = data
}
