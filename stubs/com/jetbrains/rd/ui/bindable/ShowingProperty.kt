// Stand-in for the protocol library's UI binding helper: a component's showing state as an observable value.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener

class ComponentShowingProperty(private val component: Component) {
  val value: Boolean
    get() = component.isShowing

  /** Calls [handler] with the current state and again whenever it changes, while [lifetime] is alive. */
  fun advise(lifetime: Lifetime, handler: (Boolean) -> Unit) {
    val listener = HierarchyListener { event ->
      if (event.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) handler(component.isShowing)
    }
    if (lifetime.onTerminationIfAlive { component.removeHierarchyListener(listener) }) {
      component.addHierarchyListener(listener)
      handler(component.isShowing)
    }
  }
}

fun Component.showingProperty(): ComponentShowingProperty = ComponentShowingProperty(this)
