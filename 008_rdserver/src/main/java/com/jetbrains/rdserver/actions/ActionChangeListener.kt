/*
 * Listens for property changes on a single AnAction and pushes a freshly converted registration
 * model for it to the client through the async actions model's registerActions signal.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.jetbrains.rd.ide.model.AsyncActionsModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class ActionChangeListener(
    private val host: BackendActionsRegistrationHost,
    private val action: AnAction,
    private val options: BackendActionConverter.Options,
    private val actionsModel: AsyncActionsModel
) : PropertyChangeListener {

  // Re-registers the action whenever one of its properties changes
  override fun propertyChange(evt: PropertyChangeEvent) {
    val model = host.converter.createModel(action, options)
    // When conversion yields null, no update is fired.
    if (model != null) {
      actionsModel.registerActions.fire(arrayListOf(model))
    }
  }
}
