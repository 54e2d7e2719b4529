// Stand-in for the IDE platform's settings editor: the panel showing the selected page, and the topic asking the editor to check a page again.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import com.intellij.util.messages.Topic
import java.awt.BorderLayout
import javax.swing.JPanel

/** Shows the page selected last. */
open class SettingsEditor : JPanel(BorderLayout()) {
  var selected: Configurable? = null
    private set

  fun select(configurable: Configurable?) {
    selected = configurable
    removeAll()
    configurable?.createComponent()?.let { add(it, BorderLayout.CENTER) }
    revalidate()
  }
}

interface ExternalUpdateRequest {
  fun requestUpdate(configurable: Configurable)

  companion object {
    @JvmField
    val TOPIC: Topic<ExternalUpdateRequest> = Topic("settings external update", ExternalUpdateRequest::class.java)
  }
}
