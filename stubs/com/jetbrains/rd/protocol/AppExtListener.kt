// Stand-in for the IDE platform's protocol extension listener: told when a model extension is created for a client session.
package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

interface AppExtListener<TParent : Any, TExt : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: TParent, model: TExt)
}
