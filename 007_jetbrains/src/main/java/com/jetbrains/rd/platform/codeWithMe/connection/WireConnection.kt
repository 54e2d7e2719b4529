package com.jetbrains.rd.platform.codeWithMe.connection

import com.jetbrains.rd.platform.codeWithMe.connection.transport.info.TransportInfo
import com.jetbrains.rd.util.reactive.IPropertyView

/** A wire's state: a failed wire holds why it failed. */
interface WireState
class WireFailure(val cause: Throwable) : WireState

/** A client's connection to the host over one transport. */
interface WireConnection {
  fun transportInfo(): TransportInfo?
  fun connectionState(): IPropertyView<WireState>
}
