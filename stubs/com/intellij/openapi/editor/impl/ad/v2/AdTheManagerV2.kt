// Stand-in for the IDE platform's shared-document manager: a file's document is bound to the id a backend gives it.
package com.intellij.openapi.editor.impl.ad.v2

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

class AdTheManagerV2 {
  private val binders = ConcurrentHashMap<VirtualFile, (Document) -> Any>()

  /** Keeps [idOf] for [file]: it gives the id of the file's document when the document is shared. */
  fun bindBackendDocEntity(file: VirtualFile, idOf: (Document) -> Any) {
    binders[file] = idOf
  }

  fun docEntityId(file: VirtualFile, document: Document): Any? = binders[file]?.invoke(document)

  companion object {
    @JvmStatic
    fun getInstance(): AdTheManagerV2 = service()
  }
}
