// Stand-in for the IDE platform's protocol project ids: the open project an id names.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.basePath == value }

/** The id the protocol names [this] project by: its base path, as [toProject] reads it back. */
@get:JvmName("rdProjectIdOf")
val Project.rdProjectId: RdProjectId
  get() = RdProjectId(basePath)

/** The same id, in the call form some callers use. */
fun Project.getRdProjectId(): RdProjectId = rdProjectId
