// Stand-in for the host UI-model DSL's buttons: a click runs the action while the lifetime lives (links: BeBehaviors.kt).
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.rd.util.lifetime.Lifetime

fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton = BeButton(text).apply { clicked.advise(lifetime) { action() } }
