// Stand-in for the host UI-model DSL's tree walks over controls.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeControl

/** This control and every control inside it, depth first. */
fun BeControl.descendants(): Sequence<BeControl> = sequence {
  yield(this@descendants)
  for (child in children) yieldAll(child.descendants())
}

fun <T : BeControl> BeControl.descendantsOfType(type: Class<T>): Sequence<T> = descendants().filterIsInstance(type)
