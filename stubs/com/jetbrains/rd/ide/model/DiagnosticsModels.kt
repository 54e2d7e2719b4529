// Stand-in for the generated diagnostics and file transmission models: project ids, the client's log request,
// files sent between host and client.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import java.util.UUID

data class RdProjectId(val value: String)
data class FileTransmissionRequest(val name: String, val uuid: UUID)
class FileTransmission(val request: FileTransmissionRequest, val content: ByteArray)

class DiagnosticsModel {
  /** The client prepares its logs and answers the transmission that will carry them, or null. */
  val getLog: RdCall<Unit, FileTransmissionRequest?> = RdCall()
  /** The host sends a file to the client. */
  val sendFile: RdCall<FileTransmission, Unit> = RdCall()
  /** The host fetches a file the client prepared. */
  val fetchFile: RdCall<FileTransmissionRequest, ByteArray> = RdCall()
  /** The client asks the host for its fingerprints of the session. */
  val getFingerprints: RdCall<Unit, com.jetbrains.codeWithMe.model.FingerprintsData> = RdCall()
}

val IProtocol.diagnosticsModel: DiagnosticsModel
  get() = getOrCreateExtension(DiagnosticsModel::class) { DiagnosticsModel() }
