package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.ports.PortSupplier
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.nio.file.Path

/** The host in unattended mode: it listens for clients and opens the projects that the command line names. */
class UnattendedHostManager {
  /** Where the host listens: the address and the bound port. */
  class ConnectionDetails(val address: Pair<InetAddress, Int>)

  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var serverSocket: ServerSocket? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /** Starts listening on [host] (this machine's loopback address if null) and the supplied port. */
  @Synchronized
  fun initUnattendedMode(host: InetAddress?, port: PortSupplier): ConnectionDetails {
    val socket = serverSocket ?: ServerSocket().apply {
      try {
        bind(InetSocketAddress(host ?: InetAddress.getLoopbackAddress(), port.port()))
      } catch (e: Throwable) {
        close()
        throw e
      }
    }.also { serverSocket = it }
    LOG.info("unattended host listens on ${socket.inetAddress.hostAddress}:${socket.localPort}")
    return ConnectionDetails(socket.inetAddress to socket.localPort)
  }

  /** The direct link to the listening host, or null before [initUnattendedMode]. */
  fun remoteDevDirectLink(): String? = serverSocket?.let { "tcp://${it.inetAddress.hostAddress}:${it.localPort}" }

  fun openProject(projectPath: String): Project =
    (ProjectManager.getInstance() as com.intellij.idea.ProjectManagerImpl).openProject(Path.of(projectPath))

  @Synchronized
  fun stop() {
    serverSocket?.close()
    serverSocket = null
  }

  companion object {
    private val LOG = logger<UnattendedHostManager>()

    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("UNATTENDED_HOST_PROJECT_LINK")

    /** Whether every project that the host opens is trusted; a system property. */
    val shouldTrustAllProjects: Boolean
      get() = toBooleanWithNumerics(System.getProperty("unattended.trust.all.projects")) ?: false

    @JvmStatic
    fun getInstance(): UnattendedHostManager = ApplicationManager.getApplication().getService(UnattendedHostManager::class.java)

    /** `true`/`false` in any case, or a number (non-zero is true); null for anything else. */
    @JvmStatic
    fun toBooleanWithNumerics(value: String?): Boolean? {
      val text = value?.trim() ?: return null
      text.toBooleanStrictOrNull()?.let { return it }
      text.lowercase().toBooleanStrictOrNull()?.let { return it }
      return text.toLongOrNull()?.let { it != 0L }
    }
  }
}
