// Stand-in for the IDE platform's action update session: updates presentations once per session,
// keeping the results, which callers can visit.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation

class SuspendingUpdateSession(private val dataContext: DataContext) {
  private val caches = LinkedHashMap<Pair<AnAction, String>, Any>()

  suspend fun presentationSuspend(action: AnAction): Presentation = cached(action, PRESENTATION) {
    action.templatePresentation.clone().also { action.update(AnActionEvent(it, dataContext)) }
  }

  fun visitCaches(visitor: (AnAction, String, Any) -> Unit) {
    synchronized(caches) { caches.entries.toList() }.forEach { (key, value) -> visitor(key.first, key.second, value) }
  }

  @Suppress("UNCHECKED_CAST")
  private inline fun <T : Any> cached(action: AnAction, kind: String, compute: () -> T): T =
    synchronized(caches) { caches[action to kind] as T? } ?: compute().also { synchronized(caches) { caches[action to kind] = it } }

  companion object {
    const val PRESENTATION: String = "presentation"
  }
}
