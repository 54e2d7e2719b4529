// Stand-in for the IDE platform's end-user agreement store: the accepted version and the text of each agreement
// document, kept as files in the config folder (`<name>.accepted`, `<name>.html`).
package com.intellij.ide.gdpr

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

object EndUserAgreement {
  private fun file(name: String, suffix: String): Path = PathManager.getConfigDir().resolve("agreements").resolve("$name.$suffix")

  @JvmStatic
  fun getAcceptedVersion(name: String): Version {
    val file = file(name, "accepted")
    return if (Files.isRegularFile(file)) Version.fromString(Files.readString(file)) else Version.UNKNOWN
  }

  @JvmStatic
  fun updateContent(name: String, text: String) {
    val file = file(name, "html")
    Files.createDirectories(file.parent)
    Files.writeString(file, text)
  }
}
