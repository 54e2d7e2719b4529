// Stand-in for the IDE platform's disposer: makes a disposable and disposes one.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

object Disposer {
  @JvmStatic
  fun newDisposable(): Disposable = Disposable {}

  @JvmStatic
  fun dispose(disposable: Disposable) = disposable.dispose()
}
