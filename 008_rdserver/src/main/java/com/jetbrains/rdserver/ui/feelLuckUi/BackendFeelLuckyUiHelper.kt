package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/** Marks one UI interaction the host runs for a client: what kind of interaction ([marker]) and on what ([subject]). */
class FeelLuckyUiToken(val marker: Any, val subject: Any?)

/**
 * A client's record of the UI interactions the host runs for it: while an interaction runs, its token is current, so
 * that UI shown meanwhile (popups, choosers) can tell what it was shown for.
 */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  private val running = ThreadLocal.withInitial { ArrayDeque<FeelLuckyUiToken>() }

  /** The token of the innermost interaction running on this thread. */
  val currentToken: FeelLuckyUiToken?
    get() = running.get().lastOrNull()

  fun <T> executeWithUiInteractionMarker(token: FeelLuckyUiToken, action: () -> T): T {
    val tokens = running.get()
    tokens.addLast(token)
    try {
      return action()
    }
    finally {
      tokens.removeLast()
    }
  }

  /** Runs [action] as an interaction of [marker]'s kind, unless it runs inside another interaction already. */
  fun tryExecuteWithUiInteractionMarker(marker: BeControlsFeelLuckyUiMarker, action: () -> Unit) {
    if (currentToken != null) action() else executeWithUiInteractionMarker(marker.createToken(), action)
  }

  /** Runs [action], which builds the platform's own popup of a component, as an interaction that allows it. */
  fun <T> allowComponentPopup(action: () -> T): T = executeWithUiInteractionMarker(FeelLuckyUiToken(ComponentPopupMarker, null), action)

  /** Marks an interaction in which the platform's own component popups are built. */
  object ComponentPopupMarker

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)
  }
}
