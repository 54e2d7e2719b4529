/*
 * Shows the error dialogs a guest gets when its session ends, reading each title and default text
 * from the common bundle under a key prefix, then runs the caller's callback.
 */
package com.intellij.cwm.frontend.notifications

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.ui.Messages

/** The dialogs a guest sees when its session ends; each runs `onClose` once it is closed. */
object GuestNotifications {
  /**
   * The title key is always "$key.title"; "$key.message" is read only when message is null, e.g.
   * "kicked.by.host" gives "kicked.by.host.message" and "kicked.by.host.title".
   */
  private fun show(key: String, message: String?, onClose: (() -> Unit)?) {
    Messages.showErrorDialog(message ?: CodeWithMeCommonBundle.message("$key.message"), CodeWithMeCommonBundle.message("$key.title"))
    // Runs only after the modal dialog returns, so the callback sees the dialog closed; a null
    // callback is skipped.
    onClose?.invoke()
  }

  fun showGuestLimitReachedDialog(onClose: (() -> Unit)?) = show("guest.limit.reached", null, onClose)
  fun showNoRetriesLeftDialog(onClose: (() -> Unit)?) = show("no.retries.left", null, onClose)
  /**
   * The message is non-null here, so the bundle's default text for this key is never read.
   */
  fun showSessionNotFoundDialog(message: String, onClose: (() -> Unit)?) = show("session.not.found", message, onClose)
  /**
   * A null message falls back to the bundle's "connection.declined.message".
   */
  fun showCwmConnectionDeclinedDialog(message: String?, onClose: (() -> Unit)?) = show("connection.declined", message, onClose)
  fun showFreeSessionEndedDialog(onClose: (() -> Unit)?) = show("free.session.ended", null, onClose)
  fun showKickedByHostDialog(onClose: (() -> Unit)?) = show("kicked.by.host", null, onClose)
  fun showSessionEndedByHostDialog(message: String?, onClose: (() -> Unit)?) = show("session.ended.by.host", message, onClose)
  fun showCwmHostExitingDialog(message: String?, onClose: (() -> Unit)?) = show("host.exiting", message, onClose)
  fun showCwmErrorDialog(message: String, onClose: (() -> Unit)?) = show("connection.error", message, onClose)

  /** Tells the guest that the user it followed stopped its following. */
  fun showFollowingStoppedNotification(project: com.intellij.openapi.project.Project) = Messages.showMessageDialog(project,
    CodeWithMeCommonBundle.message("following.stopped.message"), CodeWithMeCommonBundle.message("following.stopped.title"), null)
}
