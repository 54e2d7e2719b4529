// Stand-in for the remote protocol's generated async actions model: the action registrations sent to a client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

class ActionRegistrationModel(val actionId: String, val text: String?)

class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
}
