/*
 * Writes the process id and the current time in milliseconds to a status file in the IDE home
 * folder. The first write happens right away, then one follows every minute, on a single daemon
 * thread. Starting a second time does nothing.
 */
package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** Renews the host's status file on a schedule, so that tools can see that the host is alive. */
object UnattendedHostRecentTrackingHelper {
  private val LOG = logger<UnattendedHostRecentTrackingHelper>()
  private var executor: ScheduledExecutorService? = null

  val statusFile: Path
    get() = Path.of(PathManager.getHomePath(), "unattended-host.status")

  @Synchronized
  fun startCommonStatusRenewal() {
    // Together with @Synchronized, this keeps a single renewal schedule, however often start is
    // called.
    if (executor != null) return
    executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "unattended host status").apply { isDaemon = true } }.also {
      it.scheduleAtFixedRate(::renew, 0, 1, TimeUnit.MINUTES)
    }
  }

  private fun renew() {
    try {
      Files.writeString(statusFile, "${ProcessHandle.current().pid()} ${System.currentTimeMillis()}")
    }
    catch (e: Exception) {
      LOG.warn("status renewal failed", e)
    }
  }
}
