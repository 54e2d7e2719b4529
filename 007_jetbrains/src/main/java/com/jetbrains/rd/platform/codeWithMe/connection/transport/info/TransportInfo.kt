/*
 * Wraps the kind of transport a wire runs over and hands it back unchanged.
 */
package com.jetbrains.rd.platform.codeWithMe.connection.transport.info

import com.jetbrains.rd.platform.codeWithMe.connection.transport.TransportType

/** What a wire's transport is. */
class TransportInfo(private val type: TransportType) {
  fun transportType(): TransportType = type
}
