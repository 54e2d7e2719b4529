package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import java.net.URI

/** Writes an enum constant by its name; a name it does not know reads as [unknownValue]. */
abstract class AbstractEnumSerializer<T : Enum<T>>(private val enumValues: Array<T>, private val unknownValue: T) : KSerializer<T> {
  override val descriptor: SerialDescriptor =
    PrimitiveSerialDescriptor(unknownValue.declaringJavaClass.name, PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(value.name)

  override fun deserialize(decoder: Decoder): T {
    val name = decoder.decodeString()
    return enumValues.firstOrNull { it.name == name } ?: unknownValue
  }
}

/** Parts a client or host may carry; a part this side does not know is [Unknown]. */
@Serializable(with = DefaultEnumSerializer::class)
enum class Artifact { Client, Jre, Plugins, Unknown }

/** Connection states as they travel; a state this side does not know is [Unknown]. */
@Serializable(with = EnumWithUnknownSerializer::class)
enum class StateKind { Connecting, Connected, Disconnected, Unknown }

@Serializable
enum class ConnectionKind { Direct, Relay, Lobby }

@Serializable
data class PluginDescriptor(val id: String, val version: String? = null)

@Serializable
data class Proxy(val host: String, val port: Int)

@Serializable
data class BuildFlags(val url: String, val checksum: String? = null)

@Serializable
data class ConnectionOptions(val values: Map<String, String> = emptyMap())

@Serializable
data class Options(val vmOptions: List<String> = emptyList())

/** Writes a [URI] as its string form. */
object UriSerializer : KSerializer<URI> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("java.net.URI", PrimitiveKind.STRING)
  override fun serialize(encoder: Encoder, value: URI) = encoder.encodeString(value.toString())
  override fun deserialize(decoder: Decoder): URI = URI(decoder.decodeString())
}

/** The session state marker that travels as an object. */
@Serializable
object SerializableState

object SerializerRegistry {
  val stateSerializer: KSerializer<SerializableState> = SerializableState.serializer()
}

object ValueSerializerHolder {
  val serializer: KSerializer<ConnectionConfig> = ConnectionConfig.serializer()
}

data class SessionInfo(val sessionId: String, val client: RemoteClientInfo?)

/** Writes a [SessionInfo]: its id, then the client that joined, if any. */
object SessionInfoSerializer : KSerializer<SessionInfo> {
  private val clientSerializer = RemoteClientInfo.serializer()

  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(SessionInfo::class.java.name) {
    element<String>("sessionId")
    element("client", clientSerializer.descriptor, isOptional = true)
  }

  override fun serialize(encoder: Encoder, value: SessionInfo) = encoder.encodeStructure(descriptor) {
    encodeStringElement(descriptor, 0, value.sessionId)
    value.client?.let { encodeSerializableElement(descriptor, 1, clientSerializer, it) }
  }

  override fun deserialize(decoder: Decoder): SessionInfo = decoder.decodeStructure(descriptor) {
    var sessionId: String? = null
    var client: RemoteClientInfo? = null
    while (true) {
      when (val index = decodeElementIndex(descriptor)) {
        0 -> sessionId = decodeStringElement(descriptor, 0)
        1 -> client = decodeSerializableElement(descriptor, 1, clientSerializer)
        CompositeDecoder.DECODE_DONE -> break
        else -> throw SerializationException("unexpected element $index")
      }
    }
    SessionInfo(sessionId ?: throw SerializationException("sessionId is missing"), client)
  }
}

/** The client and plug-in entries of a [ConnectionConfig2] are plug-in descriptors. */
typealias ClientInfo = PluginDescriptor

object ClientInfoSerializers : KSerializer<PluginDescriptor> by PluginDescriptor.serializer()

/** The manifest of a [ConnectionConfig2] is its connection options. */
typealias Manifest = ConnectionOptions

object ManifestSerializer : KSerializer<ConnectionOptions> by ConnectionOptions.serializer()
