/*
 * Checks the IDE home folder: a missing folder fails the check, while an unwritable one only logs
 * a warning and lets the host go on.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Path

/** Checks that the host runs from a usable installation folder. */
object CustomInstallPathHelper {
  private val LOG = logger<CustomInstallPathHelper>()

  fun checkPath() {
    val home = Path.of(PathManager.getHomePath())
    // check throws IllegalStateException with this message; the writability test below runs only
    // once the folder is known to exist.
    check(Files.isDirectory(home)) { "the installation folder $home does not exist" }
    if (!Files.isWritable(home)) {
      LOG.warn("the installation folder $home is not writable")
    }
  }
}
