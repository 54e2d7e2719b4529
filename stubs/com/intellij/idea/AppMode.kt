// Stand-in for the IDE platform's AppMode: which kind of IDE process this is (the stand-in main sets it from the command).
package com.intellij.idea

object AppMode {
  @Volatile
  private var remoteDevHost = false

  @JvmStatic
  fun isRemoteDevHost(): Boolean = remoteDevHost

  @JvmStatic
  fun setRemoteDevHost(value: Boolean) {
    remoteDevHost = value
  }
}
