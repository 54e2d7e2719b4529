/*
 * Converts IntelliJ build events into the rd protocol models that carry them to a client, choosing
 * a model type by the event's runtime class. Every id (build, event, parent, descriptor) passes
 * through the project's ThreadSafeIdHolder service to become a Long. Results, message kinds,
 * navigatables and descriptors are mapped by small private helpers that feed the main conversion.
 * A missing MessageEvent parent is logged and replaced with a default rather than left null.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * buildId is sent as the owning build of every event, separate from the event's own id;
 * consoleTextControlId is used only by the StartBuildEvent branch.
 */
fun BuildEvent.toProtocolModel(project: Project, buildId: Any, consoleTextControlId: TextControlId? = null): BuildEventModel {
    // Branch order matters: StartBuildEvent is a StartEvent and FinishBuildEvent is a FinishEvent,
    // so the build-level checks must come first or build events would lose their descriptor and
    // console id. Anything unmatched becomes a PlainBuildEventModel.
    return when (val event = this)
    {
        is StartBuildEvent ->
            StartBuildEventModel(event.buildDescriptor.toProtocolModel(project), consoleTextControlId, project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) }, event.eventTime, event.message)
        is StartEvent ->
            StartEventModel(project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) }, event.eventTime, event.message)
        is FinishBuildEvent ->
            FinishBuildEventModel(event.result.toProtocolModel(), project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) },  event.eventTime, event.message)
        is FinishEvent ->
            FinishEventModel(event.result.toProtocolModel(), project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) }, event.eventTime, event.message)
        is MessageEvent ->
            MessageEventModel(event.kind.toProtocolModel(), event.group, event.getNavigatable(project)?.toProtocolModel(), event.result.details, project.getIdFrom(buildId), project.getIdFrom(event.id), project.getIdFrom(logIfNull(event.parentId, 0)), event.eventTime, event.message)
        is OutputBuildEvent ->
            OutputBuildEventModel(event.isStdOut, project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) }, event.eventTime, event.message)
        is ProgressBuildEvent ->
            ProgressBuildEventModel(event.total, event.progress, event.unit, project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) }, event.eventTime, event.message)
        else ->
            PlainBuildEventModel(project.getIdFrom(buildId), project.getIdFrom(event.id), event.parentId?.let { project.getIdFrom(it) }, event.eventTime, event.message)
    }
}

/**
 * Throws serviceNotFoundError when the project has no ThreadSafeIdHolder, so every conversion
 * above fails rather than sending an event without ids.
 */
private fun Project.getIdFrom(value: Any): Long {
    val holder = getService(ThreadSafeIdHolder::class.java) ?: throw serviceNotFoundError(this, ThreadSafeIdHolder::class.java)
    return holder.getId(value)
}

/**
 * Only a FileNavigatable with a non-null file descriptor yields a path, line and column; any other
 * navigatable, or none, sends no position.
 */
private fun Navigatable.toProtocolModel() : FilePositionModel? = when (this) {
    is FileNavigatable -> fileDescriptor?.let { FilePositionModel(it.file.path, it.line, it.column) }
    else -> null
}

/**
 * The when lists all five kinds with no else branch, so each MessageEvent kind maps one to one
 * onto a protocol kind.
 */
private fun MessageEvent.Kind.toProtocolModel() = when (this) {
    MessageEvent.Kind.ERROR -> MessageEventKind.Error
    MessageEvent.Kind.WARNING -> MessageEventKind.Warning
    MessageEvent.Kind.INFO -> MessageEventKind.Info
    MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
    MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
}

/**
 * Result types other than success, failure or skipped, including custom EventResult
 * implementations, are sent as Other.
 */
private fun EventResult.toProtocolModel() = when (this) {
    is SuccessResult -> BuildResultKindModel.Success
    is FailureResult -> BuildResultKindModel.Failure
    is SkippedResult -> BuildResultKindModel.Skipped
    else -> BuildResultKindModel.Other
}

/**
 * The three tool-window and focus flags exist only on DefaultBuildDescriptor; for any other
 * descriptor they are sent as null.
 */
private fun BuildDescriptor.toProtocolModel(project: Project) : BuildDescriptorModel {
    val descriptor = this as? DefaultBuildDescriptor
    // The descriptor id goes through the same id holder as event ids, so it is a Long like every
    // other id in the model.
    return BuildDescriptorModel(project.getIdFrom(this.id), this.title, this.workingDir, this.startTime,
                                descriptor?.isActivateToolWindowWhenAdded,
                                descriptor?.isActivateToolWindowWhenFailed,
                                descriptor?.isAutoFocusContent)
}

// Logs an error and falls back to the default when the value is missing.
private fun <T> logIfNull(value: T?, default: T) : T = value ?: run {
    val logger = Logger.getInstance(BuildHost::class.java)
    logger.error("MessageEvent still does not have parentId")
    // For a missing MessageEvent parent the default is 0, which the caller then passes through
    // getIdFrom, so the parent becomes whatever id the holder assigns to the value 0.
    default
}
