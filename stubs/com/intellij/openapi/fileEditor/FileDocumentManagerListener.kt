// Stand-in for the IDE platform's document manager listener: told before all documents are saved.
package com.intellij.openapi.fileEditor

import com.intellij.util.messages.Topic

interface FileDocumentManagerListener {
  fun beforeAllDocumentsSaving() {}

  companion object {
    @JvmField
    val TOPIC: Topic<FileDocumentManagerListener> = Topic("file document manager", FileDocumentManagerListener::class.java)
  }
}
