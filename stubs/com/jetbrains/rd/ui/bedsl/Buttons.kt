// Stand-in for the host UI-model DSL's links and buttons: a click runs the action while the lifetime lives.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink = BeLink(text) { if (lifetime.isAlive) action() }

fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton = BeButton(text) { if (lifetime.isAlive) action() }
