package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.ActionRegistrationModel

/** Turns a host action into the registration model a client gets; an action without an id is not sent. */
class BackendActionConverter(private val idOf: (AnAction) -> String?) {
  class Options

  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    val id = idOf(action) ?: return null
    return ActionRegistrationModel(id, action.templateText)
  }
}
