// Stand-in for the IDE platform's shared-document manager: a file's document is bound to the id a backend gives it
// (the stand-in host shares no documents, so it keeps no binding).
package com.intellij.openapi.editor.impl.ad.v2

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile

class AdTheManagerV2 {
  /** Gives [idOf] for [file]: it gives the id of the file's document when the document is shared. */
  fun bindBackendDocEntity(file: VirtualFile, idOf: (Document) -> Any) {}

  companion object {
    @JvmStatic
    fun getInstance(): AdTheManagerV2 = service()
  }
}
