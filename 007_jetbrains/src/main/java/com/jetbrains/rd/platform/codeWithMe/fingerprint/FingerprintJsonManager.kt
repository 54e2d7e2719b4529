package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Marks the logs of one session, so that the host's and the client's logs of it can be matched. */
data class Fingerprint(val fingerprint: String)

/** Reads and writes a JSON list of fingerprints. */
class FingerprintJsonManager {
  /** The fingerprints file of this IDE's logs. */
  fun getProjectFingerprintFilePath(): Path = Path.of(PathManager.getLogPath(), SESSIONS_JSON)

  /** The fingerprints in [path]; with [createIfMissing] a file that is missing or empty gets a new one first. */
  fun getFingerprints(path: Path, createIfMissing: Boolean): List<Fingerprint> {
    val saved = if (Files.isRegularFile(path) && Files.size(path) > 0L) Json.parseToJsonElement(Files.readString(path)).jsonArray.map { Fingerprint(it.jsonPrimitive.content) } else emptyList()
    if (saved.isNotEmpty() || !createIfMissing) return saved
    val created = listOf(Fingerprint(UUID.randomUUID().toString()))
    Files.createDirectories(path.parent)
    Files.writeString(path, JsonArray(created.map { JsonPrimitive(it.fingerprint) }).toString())
    return created
  }

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"
  }
}
