// Stand-in for the IDE platform's bridge from components to protocol lifetimes.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.Application
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.WeakHashMap

private val lifetimes = WeakHashMap<Any, LifetimeDefinition>()

/** The lifetime of the application, ended when it exits. */
val Application.lifetime: Lifetime
  get() = synchronized(lifetimes) { lifetimes.getOrPut(this) { LifetimeDefinition() } }
