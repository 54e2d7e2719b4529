package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.rdserver.ui.feelLuckUi.FeelLuckyUiToken

/** Marks the running of an intention action chosen in the client's Alt-Enter menu. */
object IntentionActionFeelLuckyUiMarker {
  fun createToken(action: IntentionAction): FeelLuckyUiToken = FeelLuckyUiToken(this, action)
}

/** The preview as the client shows it; none for a preview the client can't show. */
internal fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? = when (this) {
  is IntentionPreviewInfo.Html -> RdIntentionPreviewInfo(content)
  else -> null
}
