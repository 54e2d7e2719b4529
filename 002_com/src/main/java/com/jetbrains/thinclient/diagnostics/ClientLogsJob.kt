/*
 * Wraps collectLocalLogs in a suspending call that returns its path for a project.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import java.nio.file.Path

internal suspend fun clientLogsJob(project: Project): Path {
    return collectLocalLogs(project)
}
