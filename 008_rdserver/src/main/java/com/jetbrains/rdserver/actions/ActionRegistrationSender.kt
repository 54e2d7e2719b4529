/*
 * Holds a prepared list of action registration models and fires them all together over
 * registerActions each time it is invoked.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

class ActionRegistrationSender(private val actionsModel: AsyncActionsModel, private val models: List<ActionRegistrationModel>) {

  suspend operator fun invoke() {
    actionsModel.registerActions.fire(models)
  }
}
