// Stand-in for the IDE platform's lifetime-to-disposable bridge.
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime

/** A disposable whose disposal ends a lifetime nested in this one; it is disposed when this lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "createNestedDisposable"): Disposable {
  val nested = createNested()
  return Disposable { nested.terminate() }
}

private val disposableLifetimes = java.util.WeakHashMap<Disposable, com.jetbrains.rd.util.lifetime.LifetimeDefinition>()

/** A lifetime nested in the one kept for this disposable. */
fun Disposable.defineNestedLifetime(): com.jetbrains.rd.util.lifetime.LifetimeDefinition =
  synchronized(disposableLifetimes) { disposableLifetimes.getOrPut(this) { com.jetbrains.rd.util.lifetime.LifetimeDefinition() } }.createNested()
