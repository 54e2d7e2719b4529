package com.intellij.cwm.plugin.common.client

import com.intellij.cwm.plugin.common.client.requests.ClientRequest
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.protocol.ConnectionTransport
import com.jetbrains.codeWithMe.protocol.OneTimeTokenResponse
import com.jetbrains.codeWithMe.protocol.SessionRequest
import com.jetbrains.codeWithMe.protocol.SessionResponse
import com.jetbrains.codeWithMe.protocol.TypedRequest
import com.jetbrains.codeWithMe.protocol.TypedResponse
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpHeaders
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** What a session client does with its session server. */
interface SessionApi {
  fun getUri(): URI
  fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)
  fun disconnect(transport: ConnectionTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String,
                 disconnectedClientMoniker: String?, disconnectedUserSubject: String?)
  fun sendRequest(request: SessionRequest): SessionResponse
  fun sendTypedRequest(request: TypedRequest): TypedResponse
  fun ping()
  fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResponse
}

/** Where a session's server is. */
interface SessionTransport {
  fun serverUrl(): String
}

/** A session reached over HTTP: the server instance and this session's sequence number go with each call. */
interface HttpTransport : SessionTransport {
  fun serverInstanceId(): String
  fun sessionSeqNumber(): Long
}

/** A session that is joined by exchanging a one-time token. */
interface OneTimeTokenTransport : SessionTransport

/** The answer of a call whose body nothing reads. */
@Serializable
class EmptyResponse

/** The server does not know the session (HTTP 404). */
class NotFoundException(message: String, cause: Throwable) : Exception(message, cause)

/** Posts a request's JSON body to the session server and reads the answer as [TResp]. */
abstract class BaseSessionClient(private val transport: SessionTransport) {
  protected inline fun <reified TResp> executeRequest(request: ClientRequest): Pair<TResp, HttpHeaders> {
    val response = post(request)
    return Pair(json.decodeFromString<TResp>(response.body().ifEmpty { "{}" }), response.headers())
  }

  protected fun post(request: ClientRequest): HttpResponse<String> {
    val httpRequest = HttpRequest.newBuilder(request.uri.resolve(request.path))
      .header("Content-Type", "application/json")
      .POST(HttpRequest.BodyPublishers.ofString(request.body))
      .build()
    val response = http.send(httpRequest, HttpResponse.BodyHandlers.ofString())
    if (response.statusCode() !in 200..299) {
      throw ErrorHttpResponseException("${request.path}: HTTP ${response.statusCode()} ${response.body()}", response.statusCode())
    }
    return response
  }

  companion object {
    private val http: HttpClient = HttpClient.newHttpClient()
    @PublishedApi internal val json = Json { ignoreUnknownKeys = true }
    private val LOG = Logger.getInstance(BaseSessionClient::class.java)

    fun logger(): Logger = LOG
  }
}
