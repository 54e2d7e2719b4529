// Stand-in for the IDE platform's SystemInfo: the operating system family, as SystemInfoRt tells it.
package com.intellij.openapi.util

object SystemInfo {
  @JvmField
  val isWindows: Boolean = SystemInfoRt.isWindows
}
