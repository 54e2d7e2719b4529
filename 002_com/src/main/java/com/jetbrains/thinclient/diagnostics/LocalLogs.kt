package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.util.io.Compressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path

/** Zips the frontend's log folder into a new temporary archive named after [project] and returns the archive. */
internal suspend fun collectLocalLogs(project: Project): Path = withContext(Dispatchers.IO) {
  val archive = Files.createTempFile("${project.name}-client-logs", ".zip")
  Compressor.Zip(archive.toFile()).use { it.addDirectory("client", PathManager.getLogDir()) }
  archive
}
