// Stand-in for the remote protocol's generated async actions model: action registrations, update, expand and rearrange calls
// with their requests, expand responses and presentations; the model a client's protocol holds.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

class ActionRegistrationModel(val actionId: String, val text: String?)

class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
  val updateAction: RdCall<AsyncActionUpdateRequest, PresentationModel> = RdCall()
  val expandGroup: RdCall<AsyncActionUpdateRequest, AsyncActionGroupExpandResponse> = RdCall()
  val rearrangeActions: RdCall<AsyncActionRearrangeRequest, AsyncActionGroupExpandResponse> = RdCall()
}

val IProtocol.asyncActionsModel: AsyncActionsModel
  get() = getOrCreateExtension(AsyncActionsModel::class) { AsyncActionsModel() }

class AsyncActionUpdateRequest(val actionId: String)

class AsyncActionRearrangeRequest(val groupId: String, val childIds: List<String>)

class AsyncActionGroupExpandResponse(val children: List<ActionRegistrationModel>)

class PresentationModel(val text: String?, val enabled: Boolean, val visible: Boolean)

class ActionIdAndPresentationModel(val id: String, val presentation: PresentationModel)

class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)
