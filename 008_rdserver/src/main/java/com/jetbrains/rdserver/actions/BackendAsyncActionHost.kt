package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionGroupExpandResponse
import com.jetbrains.rd.ide.model.AsyncActionRearrangeRequest
import com.jetbrains.rd.ide.model.AsyncActionUpdateRequest
import com.jetbrains.rd.ide.model.PresentationModel

/** Answers a client's requests for an action's presentation and for the children of a host action group, expanded or rearranged. */
class BackendAsyncActionHost(
    private val converter: BackendActionConverter,
    private val childrenOf: (String) -> List<AnAction>,
    private val options: BackendActionConverter.Options,
    private val actionOf: (String) -> AnAction?,
    private val dataContext: DataContext = DataContext { null }
) {
  /** Updates the action on a copy of its template presentation, as the platform does before showing it. */
  suspend fun updateAction(request: AsyncActionUpdateRequest): PresentationModel {
    val action = actionOf(request.actionId) ?: throw IllegalArgumentException("no action " + request.actionId)
    val presentation = action.templatePresentation.clone()
    action.update(AnActionEvent(presentation, dataContext))
    return PresentationModel(presentation.text, presentation.isEnabled, presentation.isVisible)
  }

  suspend fun getChildren(request: AsyncActionUpdateRequest): List<ActionRegistrationModel> =
      childrenOf(request.actionId).mapNotNull { converter.createModel(it, options) }

  suspend fun expandGroup(request: AsyncActionUpdateRequest): AsyncActionGroupExpandResponse =
      AsyncActionGroupExpandResponse(getChildren(request))

  /** Orders the group's children as the client lists their ids; children it does not list keep their order after them. */
  suspend fun rearrangeActions(request: AsyncActionRearrangeRequest): AsyncActionGroupExpandResponse {
    val children = getChildren(AsyncActionUpdateRequest(request.groupId))
    val rank = request.childIds.withIndex().associate { it.value to it.index }
    return AsyncActionGroupExpandResponse(children.sortedBy { rank[it.actionId] ?: Int.MAX_VALUE })
  }
}
