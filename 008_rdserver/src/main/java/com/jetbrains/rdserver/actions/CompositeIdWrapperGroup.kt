package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/** Several actions sent to a client as one group under one composite [id]. */
class CompositeIdWrapperGroup(val id: String, val actions: List<AnAction>) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): List<AnAction> = actions
}
