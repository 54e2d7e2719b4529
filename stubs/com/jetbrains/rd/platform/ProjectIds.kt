// Stand-in for the IDE platform's protocol project ids: the open project an id names.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.ide.model.RdProjectId

fun RdProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.basePath == value }

/** The id the protocol names [this] open project by (its base path, as [toProject] finds it). */
fun Project.getRdProjectId(): RdProjectId = RdProjectId(basePath ?: name)
