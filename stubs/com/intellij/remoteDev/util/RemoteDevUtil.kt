// Stand-in for the IDE platform's remote-development link helpers: join links built from their parameters.
package com.intellij.remoteDev.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

object RemoteDevProtocolUtil {
  /** Base of the web join link; a setting, pointing at this machine unless set. */
  private val httpBase: String
    get() = System.getProperty("remoteDev.http.base", "http://127.0.0.1/remote-dev")

  private fun fragment(params: Map<String, String>): String =
    params.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8) }

  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String = "$httpBase#${fragment(params)}"

  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "gateway://connect#${fragment(params)}"
}

data class SshLinkConnectionDetails(val idePath: String, val projectPath: String, val host: String, val port: Int, val user: String) {
  fun toParams(): Map<String, String> =
    linkedMapOf("idePath" to idePath, "projectPath" to projectPath, "host" to host, "port" to port.toString(), "user" to user, "type" to "ssh")
}

/** The user's name as the remote-development settings hold it. */
object LocalUserSettings {
  @Volatile
  private var userName: String? = null

  @JvmStatic
  fun getUserName(): String = userName ?: System.getProperty("user.name")

  @JvmStatic
  fun setUserName(name: String) {
    userName = name
  }
}

/** Adds every entry of the zip file [zip] to this archive under [prefix]. */
fun com.intellij.util.io.Compressor.Zip.addAllFromZip(zip: java.nio.file.Path, prefix: String) {
  java.util.zip.ZipInputStream(java.nio.file.Files.newInputStream(zip)).use { input ->
    generateSequence { input.nextEntry }.filter { !it.isDirectory }.forEach { addFile("$prefix/${it.name}", input.readBytes()) }
  }
}
