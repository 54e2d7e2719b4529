package com.jetbrains.thinclient.ui

/** The frontend's notifications. No file here names a display id, so [DisplayId] has no entries. */
object FrontendNotificationsGroup {
  enum class DisplayId(val value: String)
}
