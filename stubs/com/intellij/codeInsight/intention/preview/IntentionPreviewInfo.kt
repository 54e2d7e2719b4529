// Stand-in for the IDE platform's intention preview: what an action would change, as plain text or nothing.
package com.intellij.codeInsight.intention.preview

sealed class IntentionPreviewInfo {
  object Empty : IntentionPreviewInfo()

  class Html(val content: String) : IntentionPreviewInfo()
}
