// Stand-in for the generated port forwarding protocol model: the calls that port forwarding makes to the controller's client, and the URLs it asks the client to open.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class PortForwardingModel {
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()
  val openUrlInBrowser: com.jetbrains.rd.util.reactive.Signal<String> = com.jetbrains.rd.util.reactive.Signal()
}

val IProtocol.portForwardingModel: PortForwardingModel
  get() = getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
