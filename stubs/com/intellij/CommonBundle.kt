// Stand-in for the IDE platform's common and IDE message bundles.
package com.intellij

object CommonBundle : DynamicBundle("messages.CommonBundle") {
  @JvmStatic
  fun getCancelButtonText(): String = getMessage("button.cancel")
}
