// Stand-in for the remote protocol's generated async actions model: action registrations, update and rearrange requests, expand responses, presentations.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Signal

class ActionRegistrationModel(val actionId: String, val text: String?)

class AsyncActionsModel {
  val registerActions: Signal<List<ActionRegistrationModel>> = Signal()
}

class AsyncActionUpdateRequest(val actionId: String)

class AsyncActionRearrangeRequest(val groupId: String, val childIds: List<String>)

class AsyncActionGroupExpandResponse(val children: List<ActionRegistrationModel>)

class PresentationModel(val text: String?, val enabled: Boolean, val visible: Boolean)

class ActionIdAndPresentationModel(val id: String, val presentation: PresentationModel)

class GroupIdAndChildrenModel(val id: String, val children: List<ActionRegistrationModel>)
