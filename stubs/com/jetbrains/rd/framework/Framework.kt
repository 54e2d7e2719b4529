// Stand-in for the remote protocol library's framework types: entity ids and the protocol.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.reactive.IScheduler

data class RdId(val hash: Long)

interface IProtocol {
  val scheduler: IScheduler
}
