// Stand-in for the IDE platform's protocol action helpers: ids made for actions that have none, per client session;
// a presentation as its protocol model.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rd.ide.model.PresentationModel
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

class DynamicActionsIdHolder {
  private val ids = WeakHashMap<AnAction, String>()
  private val next = AtomicLong()

  fun getOrCreateId(action: AnAction): String = synchronized(ids) { ids.getOrPut(action) { "dynamic#" + next.incrementAndGet() } }
}

@Suppress("UNUSED_PARAMETER")
fun Presentation.toModel(action: AnAction): PresentationModel = PresentationModel(text, isEnabled, isVisible)
