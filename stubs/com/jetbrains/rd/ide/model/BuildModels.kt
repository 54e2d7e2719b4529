// Stand-in for the remote protocol's generated build models: build events, results, descriptors, file positions.
package com.jetbrains.rd.ide.model

/** An editor the client shows: its own id and the id of the document it shows. */
data class TextControlId(val id: String, val documentId: RdDocumentId)

enum class MessageEventKind { Error, Warning, Info, Statistics, Simple }

enum class BuildResultKindModel { Success, Failure, Skipped, Other }

class FilePositionModel(val path: String, val line: Int, val column: Int)

class BuildDescriptorModel(
    val id: Long, val title: String, val workingDir: String, val startTime: Long,
    val activateToolWindowWhenAdded: Boolean?, val activateToolWindowWhenFailed: Boolean?, val autoFocusContent: Boolean?
)

abstract class BuildEventModel(val buildId: Long, val id: Long, val parentId: Long?, val time: Long, val message: String)

class StartBuildEventModel(val descriptor: BuildDescriptorModel, val consoleTextControlId: TextControlId?,
    buildId: Long, id: Long, parentId: Long?, time: Long, message: String) : BuildEventModel(buildId, id, parentId, time, message)

class StartEventModel(buildId: Long, id: Long, parentId: Long?, time: Long, message: String) :
    BuildEventModel(buildId, id, parentId, time, message)

class FinishBuildEventModel(val result: BuildResultKindModel, buildId: Long, id: Long, parentId: Long?, time: Long, message: String) :
    BuildEventModel(buildId, id, parentId, time, message)

class FinishEventModel(val result: BuildResultKindModel, buildId: Long, id: Long, parentId: Long?, time: Long, message: String) :
    BuildEventModel(buildId, id, parentId, time, message)

class MessageEventModel(val kind: MessageEventKind, val group: String, val navigatable: FilePositionModel?, val details: String?,
    buildId: Long, id: Long, parentId: Long, time: Long, message: String) : BuildEventModel(buildId, id, parentId, time, message)

class OutputBuildEventModel(val isStdOut: Boolean, buildId: Long, id: Long, parentId: Long?, time: Long, message: String) :
    BuildEventModel(buildId, id, parentId, time, message)

class ProgressBuildEventModel(val total: Long, val progress: Long, val unit: String,
    buildId: Long, id: Long, parentId: Long?, time: Long, message: String) : BuildEventModel(buildId, id, parentId, time, message)

class PlainBuildEventModel(buildId: Long, id: Long, parentId: Long?, time: Long, message: String) :
    BuildEventModel(buildId, id, parentId, time, message)
