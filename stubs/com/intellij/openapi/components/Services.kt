// Stand-in for the IDE platform's service accessors.
package com.intellij.openapi.components

import com.intellij.openapi.project.ComponentManager

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)

fun serviceNotFoundError(componentManager: ComponentManager, serviceClass: Class<*>): Throwable =
  IllegalStateException("no service ${serviceClass.name} in $componentManager")

inline fun <reified T : Any> service(): T = com.intellij.openapi.application.ApplicationManager.getApplication().getService(T::class.java)
/** The service of [T], got without blocking (the stand-in creates it at once). */
suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = getService(T::class.java)
