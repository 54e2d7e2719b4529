// Stand-in for the IDE platform's service base class that owns a lifetime, ended when the service is disposed.
package com.jetbrains.rd.platform.util.idea

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedService {
  protected val serviceLifetime: LifetimeDefinition = LifetimeDefinition()

  open fun dispose() = serviceLifetime.terminate()
}
