// Stand-in for the IDE platform's bridge from components to protocol lifetimes, and coroutines launched in them.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.Application
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.WeakHashMap

private val lifetimes = WeakHashMap<Any, LifetimeDefinition>()

/** The lifetime of the application, ended when it exits. */
val Application.lifetime: Lifetime
  get() = synchronized(lifetimes) { lifetimes.getOrPut(this) { LifetimeDefinition() } }

/** Runs [block] in the background while the lifetime lives. */
fun Lifetime.launchNonUrgentBackground(block: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(Dispatchers.Default, block = block)

/** Runs [block] on the Swing event thread as a child of this scope. */
fun CoroutineScope.launchChildOnUi(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.EDT, block = block)
