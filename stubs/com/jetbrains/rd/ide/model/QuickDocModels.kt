// Stand-in for the generated quick documentation models: a session for an editor offset, its element info, links.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class SessionRequest(val editorId: TextControlId, val offset: Int)

class QuickDocElementInfo(val descriptionHtml: String?)

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink: RdCall<String, QuickDocElementInfo> = RdCall()
}

class QuickDocHostModel {
  val startQuickDocSession: RdCall<SessionRequest, QuickDocSession> = RdCall()
}

val IProtocol.quickDocHostModel: QuickDocHostModel
  get() = getOrCreateExtension(QuickDocHostModel::class) { QuickDocHostModel() }
