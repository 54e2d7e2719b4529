// Stand-in for the generated diagnostics data: the host's fingerprints and the log file sent to a client.
package com.jetbrains.codeWithMe.model

import java.util.UUID

data class FingerprintsData(val fingerprints: List<String>)
data class LogFileData(val name: String, val uuid: UUID)
