package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** The editors a client has open for one file on the host (the client shows them; the host holds no window). */
class BackendEditorComposite(file: VirtualFile, model: Flow<EditorCompositeModel>, project: Project, coroutineScope: CoroutineScope) :
  EditorComposite(file, model, project, coroutineScope)
