// Stand-in for the IDE platform's start-up state: whether this start is the first one, completed once it is known.
package com.intellij.platform.ide.bootstrap

import kotlinx.coroutines.CompletableDeferred

object StartupUtil {
  @JvmField
  var isInitialStart: CompletableDeferred<Boolean>? = CompletableDeferred()
}
