package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.vfs.VirtualFile

/** Says whether a client gets an editor of [FileEditorProvider]'s kind for a file: one that accepts it makes the
 *  editor's model for the client. */
interface BackendFileEditorModelCreator {
  fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean

  companion object {
    val EP: ExtensionPointName<BackendFileEditorModelCreator> = ExtensionPointName("com.jetbrains.rdserver.fileEditorModelCreator")
  }
}
