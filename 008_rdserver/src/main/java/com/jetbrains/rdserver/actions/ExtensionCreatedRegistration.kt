package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

class ExtensionCreatedRegistration(private val host: BackendActionsRegistrationHost, private val model:
    AsyncActionsModel) {

  // Sends the current action registry to the model once a new extension appears
  suspend operator fun invoke() {
    host.sendActionRegistry(model)
  }
}
