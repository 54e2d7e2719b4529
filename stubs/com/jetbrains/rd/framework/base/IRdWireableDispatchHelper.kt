// Stand-in for the remote protocol library's dispatch helper of a wire-bound entity.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

interface IRdWireableDispatchHelper {
  val rdId: RdId
  val lifetime: Lifetime

  fun dispatch(scheduler: IScheduler? = null, action: () -> Unit)
}
