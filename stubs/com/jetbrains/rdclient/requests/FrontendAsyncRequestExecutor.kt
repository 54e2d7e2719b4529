// Stand-in for the IDE platform frontend's request executor of a client session: keeps the models of the submitted
// requests, in order, for the backend.
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdRequest
import java.util.concurrent.CopyOnWriteArrayList

class FrontendAsyncRequestExecutor {
  val sent: MutableList<RdRequest> = CopyOnWriteArrayList()

  /** The index of the last submitted request; -1 when none is. */
  val lastQueuedRequest: Long
    get() = sent.size - 1L

  fun submitRequest(request: FrontendSimpleRequest) {
    sent.add(request.createModel())
  }

  companion object {
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor = session.getService(FrontendAsyncRequestExecutor::class.java)
  }
}
