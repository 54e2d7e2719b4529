/*
 * Forwards the platform's save-all event to the frontend. Before all documents are saved, it
 * submits a save-all request through the current session's async request executor.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.openapi.fileEditor.FileDocumentManagerListener
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveAllRequest
import com.jetbrains.thinclient.frontendAppSession

class FrontendSaveAllDocumentsListener : FileDocumentManagerListener {
  override fun beforeAllDocumentsSaving() {
    // The non-null accessor is used here, whereas the sibling listener skips its work when no
    // session exists.
    val session = frontendAppSession
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendSaveAllRequest())
  }
}
