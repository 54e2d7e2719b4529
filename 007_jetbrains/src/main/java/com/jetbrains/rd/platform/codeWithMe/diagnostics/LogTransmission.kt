package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Path

/** Logs could not be got from the other side. */
class LogTransmissionException(message: String) : Exception(message)

/** Deletes a temporary log archive or folder, with everything in it. */
fun deleteTempDirectory(path: Path) {
  path.toFile().deleteRecursively()
}
