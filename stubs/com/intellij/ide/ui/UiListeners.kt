// Stand-in for the IDE platform's UI settings and look-and-feel change listeners and their topics.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic

fun interface UISettingsListener {
  fun uiSettingsChanged()

  companion object {
    @JvmField
    val TOPIC: Topic<UISettingsListener> = Topic("UI settings", UISettingsListener::class.java)
  }
}

fun interface LafManagerListener {
  fun lookAndFeelChanged()

  companion object {
    @JvmField
    val TOPIC: Topic<LafManagerListener> = Topic("look and feel", LafManagerListener::class.java)
  }
}
