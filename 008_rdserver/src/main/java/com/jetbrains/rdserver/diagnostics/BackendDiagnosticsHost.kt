package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.util.progress.ProgressReporter
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.rd.ide.model.FileTransmission
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.diagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import java.io.File
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

/** A client's side of log collection: asks the client for its logs. */
class BackendDiagnosticsHost(private val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost = session.service<BackendDiagnosticsHost>()
  }

  /** The transmission that carries the client's logs, or null if the client has none to give. */
  suspend fun getLog(): FileTransmissionRequest? = session.protocol.diagnosticsModel.getLog.startSuspending(Unit)
}

/** Sends files to a client. */
class LogTransmissionHost(private val session: ClientAppSession) {
  @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> = GlobalScope.future {
    session.protocol.diagnosticsModel.sendFile.startSuspending(FileTransmission(request, file.readBytes()))
  }
}

internal fun createTransmissionHost(session: ClientAppSession): LogTransmissionHost = LogTransmissionHost(session)

/** Fetches the file the client prepared for [request] into a temporary zip archive. */
internal suspend fun prepareLogTransmission(request: FileTransmissionRequest, clientDisplayName: String, session: ClientAppSession): File {
  val content = session.protocol.diagnosticsModel.fetchFile.startSuspending(request)
  return FileUtil.createTempFile(FileUtil.sanitizeFileName(clientDisplayName), ".zip", true).apply { writeBytes(content) }
}

/** One client's logs; a client that gives none adds an empty archive and the reason. */
internal suspend fun collectSessionLogs(reporter: ProgressReporter, session: ClientAppSession): Triple<File, String, String?> =
  reporter.itemStep(session.name) {
    try {
      Triple(getLogsFromClient(session), session.name, null)
    }
    catch (e: LogTransmissionException) {
      val empty = FileUtil.createTempFile("logs", ".zip", true).also { Compressor.Zip(it).close() }
      Triple(empty, session.name, e.message)
    }
  }

/** Zips the host's log folder and the clients' logs into [archivePath]. */
@Suppress("UNUSED_PARAMETER")
internal fun archiveLogs(project: Project?, archivePath: File, userLogs: List<Triple<File?, String, String?>>) {
  Compressor.Zip(archivePath).use { zip ->
    zip.addDirectory("backend", Path.of(PathManager.getLogPath()))
    archiveUserLogs(userLogs, UniqueNameGenerator(), zip)
  }
}
