package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime

/** A host's project view pane bound on the client: the project, the pane's model and the lifetime it is shown in. */
class ThinClientProjectViewPaneBinding(val project: Project, val model: RdProjectViewPaneModel, val lifetime: Lifetime)
