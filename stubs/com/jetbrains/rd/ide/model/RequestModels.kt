// Stand-in for the generated request-response models: the client's requests with their ids and telemetry, the host's
// responses (patch, retry, failure) and the model that carries them.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

data class RdTelemetryMap(val entries: Map<String, String>)
/** The changes of one patch session and the item versions the client is expected to have after it. */
data class RdPatch(val changes: List<Any>, val expectedItemVersions: Map<String, Long>)

data class RdRequestHolder(val request: RdRequest, val requestId: Long, val telemetry: RdTelemetryMap? = null)
data class RdRequests(val requests: List<RdRequestHolder>, val timestamp: Long)

sealed class RdResponse {
  abstract val requestId: Long
}
data class RdSuccessResponse(val patch: RdPatch?, override val requestId: Long, val telemetry: RdTelemetryMap? = null) : RdResponse()
data class RdRetryResponse(val message: String?, val patch: RdPatch?, override val requestId: Long) : RdResponse()
data class RdFailureResponse(val message: String?, override val requestId: Long) : RdResponse()
data class RdResponses(val responses: List<RdResponse>, val timestamp: Long)

class RequestResponseModel {
  val requestsWithTime: Signal<RdRequests> = Signal()
  val responsesWithTime: Signal<RdResponses> = Signal()
  val backendBound: Property<Boolean> = Property(false)
}

class DocumentsOperationModel {
  internal val requestResponse = RequestResponseModel()
}

val DocumentsOperationModel.requestResponseModel: RequestResponseModel
  get() = requestResponse

val IProtocol.documentsOperationModel: DocumentsOperationModel
  get() = getOrCreateExtension(DocumentsOperationModel::class) { DocumentsOperationModel() }
