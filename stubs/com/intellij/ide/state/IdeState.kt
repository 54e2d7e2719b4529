// Stand-in for the platform's current IDE state; none is set while no IDE state is loaded.
package com.intellij.ide.state

class IdeState private constructor() {
  companion object {
    @Volatile private var current: IdeState? = null

    @JvmStatic fun current(): IdeState? = current
  }
}
