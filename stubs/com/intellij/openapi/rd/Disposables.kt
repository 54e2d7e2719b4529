// Stand-in for the IDE platform's lifetime-to-disposable bridge.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime

/** A disposable whose disposal ends a lifetime nested in this one; it is disposed when this lifetime ends. */
fun Lifetime.createNestedDisposable(): Disposable {
  val nested = createNested()
  return Disposable { nested.terminate() }
}
