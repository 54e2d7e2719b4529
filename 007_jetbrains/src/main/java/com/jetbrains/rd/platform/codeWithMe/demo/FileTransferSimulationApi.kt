package com.jetbrains.rd.platform.codeWithMe.demo

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.util.reactive.Signal

/** Simulated file transfers between frontend and backend: a launch is handed to the side that carries the file out. */
class FileTransferSimulationApi {
  /** A launched transfer: its direction, file name and size. */
  data class Transfer(val front2Back: Boolean, val fileName: String, val fileSize: Long)

  val launched: Signal<Transfer> = Signal()

  fun launchTransfer(front2Back: Boolean, fileName: String, fileSize: Long) = launched.fire(Transfer(front2Back, fileName, fileSize))

  companion object {
    fun getInstance(): FileTransferSimulationApi = ApplicationManager.getApplication().getService(FileTransferSimulationApi::class.java)
  }
}
