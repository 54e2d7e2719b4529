// Stand-in for the IDE platform's SystemInfo: the operating system family, as SystemInfoRt reads it.
package com.intellij.openapi.util;

public final class SystemInfo {
  public static final boolean isWindows = SystemInfoRt.isWindows;
}
