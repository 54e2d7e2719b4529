package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.AsyncActionsModel

/** Sends the host's registered actions to a client's actions model. */
class BackendActionsRegistrationHost(
    val converter: BackendActionConverter,
    private val actions: () -> List<AnAction>,
    private val options: BackendActionConverter.Options = BackendActionConverter.Options()
) {
  fun sendActionRegistry(model: AsyncActionsModel) {
    model.registerActions.fire(actions().mapNotNull { converter.createModel(it, options) })
  }
}
