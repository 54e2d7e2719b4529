package com.intellij.cwm.plugin.common.carets

import com.jetbrains.codeWithMe.model.RemoteCaretData

/** A caret another user has in an editor. */
class RemoteCaret(val data: RemoteCaretData) {
  val userName: String
    get() = data.userName
}
