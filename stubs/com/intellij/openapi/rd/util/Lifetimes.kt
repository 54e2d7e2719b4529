// Stand-in for the IDE platform's bridge from components to protocol lifetimes.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.launch
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

private val lifetimes = WeakHashMap<Any, LifetimeDefinition>()

/** The lifetime of the application, ended when it exits. */
val Application.lifetime: Lifetime
  get() = synchronized(lifetimes) { lifetimes.getOrPut(this) { LifetimeDefinition() } }

/** Launches [block] on the Swing thread, cancelled when the lifetime ends. */
fun Lifetime.launchOnUi(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block)
