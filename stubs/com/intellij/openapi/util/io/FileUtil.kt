// Stand-in for the IDE platform's file utilities: temporary files and safe file names.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  @JvmStatic
  fun createTempFile(prefix: String, suffix: String?, deleteOnExit: Boolean): File =
    File.createTempFile(prefix.padEnd(3, '_'), suffix).also { if (deleteOnExit) it.deleteOnExit() }

  @JvmStatic
  fun sanitizeFileName(name: String): String = name.replace(Regex("[^\\w.-]"), "_")
}
