package com.jetbrains.rd.platform.codeWithMe.dispatch

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireableDispatchHelper
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

/**
 *  Sends EDT dispatches to the session's scheduler and runs every action under the session's client id.
 */
class EdtDispatchHelper(
  private val delegate: IRdWireableDispatchHelper,
  private val session: Session,
): IRdWireableDispatchHelper {

  private companion object {
    fun runWithClientId(session: Session, function: () -> Unit) {
      ClientId.withExplicitClientId(session.clientId) { function() }
    }

    fun runAction(function: () -> Unit) {
      function()
    }
  }

  override val lifetime: Lifetime get() = delegate.lifetime

  override fun dispatch(scheduler: IScheduler?, action: () -> Unit) {
    // A missing scheduler counts as EDT when the protocol itself is scheduled on EDT
    val currentScheduler = if (scheduler == EdtScheduler) {
      session.scheduler ?: scheduler
    } else {
      scheduler ?: if (session.connection.protocol?.scheduler == EdtScheduler) {
        session.scheduler ?: scheduler
      } else {
        scheduler
      }
    }

    delegate.dispatch(
      currentScheduler,
    ) {
      runWithClientId(session) {
        runAction(action)
      }
    }
  }

  override val rdId: RdId get() = delegate.rdId

}
