// Stand-in for the IDE platform's data-sharing listener: told when the user's data-sharing consent is written.
package com.intellij.ide.gdpr

import com.intellij.util.messages.Topic

interface DataSharingSettingsChangeListener {
  fun consentWritten()

  companion object {
    @JvmField
    val TOPIC: Topic<DataSharingSettingsChangeListener> = Topic("data sharing settings", DataSharingSettingsChangeListener::class.java)
  }
}
