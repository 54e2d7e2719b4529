// Stand-in for the IDE platform's log uploader: a provider of more log files, in titled groups.
package com.intellij.ide.logsUploader

import com.intellij.openapi.project.Project
import java.nio.file.Path

interface LogProvider {
  fun getAdditionalLogFiles(project: Project?): List<LogsEntry>

  data class LogsEntry(val title: String, val files: List<Path>)
}
