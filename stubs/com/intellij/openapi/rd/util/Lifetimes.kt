// Stand-in for the IDE platform's bridge from components to protocol lifetimes, and coroutines launched in them.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.jetbrains.rd.util.threading.coroutines.launch
import java.util.WeakHashMap

private val lifetimes = WeakHashMap<Any, LifetimeDefinition>()

/** The lifetime of the application, ended when it exits. */
val Application.lifetime: Lifetime
  get() = synchronized(lifetimes) { lifetimes.getOrPut(this) { LifetimeDefinition() } }

/** Runs [block] in the background while the lifetime lives. */
fun Lifetime.launchNonUrgentBackground(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(Dispatchers.Default, block = block)

/** Runs [block] in the background as a child of this scope. */
fun CoroutineScope.launchChildBackground(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = block)
/** Runs [block] on the Swing event thread as a child of this scope. */
fun CoroutineScope.launchChildOnUi(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block = block)
/** Launches [block] on the Swing thread, cancelled when the lifetime ends. */
fun Lifetime.launchOnUi(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block)

/** Handles each value in a coroutine on the UI thread, under the client id current when the value came. */
fun <T> com.jetbrains.rd.util.reactive.ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend CoroutineScope.(T) -> Unit) =
  advise(lifetime) { value ->
    lifetime.launch(Dispatchers.EDT + com.intellij.codeWithMe.ClientId.current.asContextElement()) { handler(value) }
  }

/** Answers each call in a coroutine under the client id current when the call came, for the call's lifetime. */
fun <TReq, TRes> com.jetbrains.rd.framework.impl.RdCall<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  set { request: TReq ->
    val lifetime = Lifetime.Eternal.createNested()
    try {
      kotlinx.coroutines.withContext(com.intellij.codeWithMe.ClientId.current.asContextElement()) { handler(lifetime.lifetime, request) }
    } finally {
      lifetime.terminate()
    }
  }
}
