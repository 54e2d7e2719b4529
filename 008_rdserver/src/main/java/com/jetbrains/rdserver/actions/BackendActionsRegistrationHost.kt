/*
 * Sends the host's actions to a client and answers the client's actions model. When the client's
 * model is created, the listener builds a converter, a host and an async host over the
 * ActionManager. It launches the first registration on the lifetime and watches each action's
 * template presentation while the lifetime lives. It then hands the model's update, expand and
 * rearrange requests to the async host.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch

/** Sends the host's registered actions to a client's actions model. */
class BackendActionsRegistrationHost(
    val converter: BackendActionConverter,
    private val actions: () -> List<AnAction>,
    private val options: BackendActionConverter.Options
) {
  fun sendActionRegistry(model: AsyncActionsModel) {
    // Actions the converter gives no id are dropped. The list is read anew from actions() on every
    // call.
    model.registerActions.fire(actions().mapNotNull { converter.createModel(it, options) })
  }

  /** Once a client's actions model is created: sends it the registry, re-sends an action whose properties change, answers its requests. */
  class MyModelListener : AppExtListener<IProtocol, AsyncActionsModel> {
    override fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: IProtocol, model: AsyncActionsModel) {
      val manager = ActionManager.getInstance()
      val converter = BackendActionConverter { BackendActionIdProvider.getId(it, session) }
      val options = BackendActionConverter.Options()
      // Takes every registered id (the prefix is empty) and maps it to its action, skipping ids
      // that have none. The list is read again on each call.
      val actions = { manager.getActionIdList("").mapNotNull(manager::getAction) }
      val host = BackendActionsRegistrationHost(converter, actions, options)
      // Listeners cover only the actions present now. bracket adds each one and removes it when
      // the lifetime ends.
      for (action in actions()) {
        val listener = ActionChangeListener(host, action, options, model)
        lifetime.bracket({ action.templatePresentation.addPropertyChangeListener(listener) },
            { action.templatePresentation.removePropertyChangeListener(listener) })
      }
      lifetime.launch { ExtensionCreatedRegistration(host, model)() }
      val asyncHost = BackendAsyncActionHost(converter, { (manager.getAction(it) as? ActionGroup)?.getChildren(null).orEmpty() },
          options, manager::getAction)
      model.updateAction.set { asyncHost.presentationFor(it) }
      model.expandGroup.set { asyncHost.expandFor(it) }
      model.rearrangeActions.set { asyncHost.rearrangeFor(it) }
    }
  }
}
