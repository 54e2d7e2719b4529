// Stand-in for the IDE platform's service accessors.
package com.intellij.openapi.components

import com.intellij.openapi.project.ComponentManager

inline fun <reified T : Any> ComponentManager.service(): T = getService(T::class.java)

/** The error the platform raises when a component has no such service. */
fun serviceNotFoundError(componentManager: com.intellij.openapi.project.ComponentManager, serviceClass: Class<*>): Throwable =
    IllegalStateException("service " + serviceClass.name + " not found in " + componentManager)
