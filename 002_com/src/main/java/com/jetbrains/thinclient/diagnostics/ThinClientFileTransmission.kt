package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.diagnosticsModel
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

/** The client's side of file transmissions over the diagnostics model: files the host fetches, files the host sends. */
class ThinClientFileTransmission(protocol: IProtocol) {
  private val prepared = ConcurrentHashMap<FileTransmissionRequest, Pair<File, CompletableFuture<Unit>>>()
  private val received = ConcurrentHashMap<FileTransmissionRequest, CompletableFuture<File?>>()

  init {
    protocol.diagnosticsModel.fetchFile.set { request ->
      val (file, done) = prepared.remove(request) ?: throw IllegalStateException("no file is prepared for ${request.name}")
      file.readBytes().also { done.complete(Unit) }
    }
    protocol.diagnosticsModel.sendFile.set { transmission ->
      val file = kotlin.io.path.createTempFile(transmission.request.name).toFile().apply { writeBytes(transmission.content) }
      received.computeIfAbsent(transmission.request) { CompletableFuture() }.complete(file)
    }
  }

  /** Offers [file] to the host for [request]; completes when the host has fetched it. */
  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> =
    CompletableFuture<Unit>().also { prepared[request] = file to it }

  /** Completes with the file the host sends for [request]. */
  fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File?> = received.computeIfAbsent(request) { CompletableFuture() }
}
