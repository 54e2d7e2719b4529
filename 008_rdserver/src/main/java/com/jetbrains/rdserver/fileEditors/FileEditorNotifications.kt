package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFile

internal val LOG: Logger = logger<GuestFileEditorManager>()

/** Tells the client that [file] could not be opened for it, and why if known. */
fun showUnableToOpenFileNotification(session: ClientProjectSession, file: VirtualFile, reason: String? = null) {
  ClientId.withClientId(session.clientId) {
    Notifications.Bus.notify(Notification(file.presentableUrl, reason ?: "", NotificationType.WARNING))
  }
}
