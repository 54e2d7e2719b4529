/*
 * Exercises the serialized connection types and the clipboard bridge between host and client.
 * Values are encoded to JSON with a Json instance that skips unknown keys, decoded again, and
 * compared for equality, defaults and how unknown or missing values are handled. The second
 * configuration's hand-written writer and its mask-taking constructor are checked against the
 * generated serializer. The clipboard test wraps and unwraps a model that holds files from both
 * sides and shows which files survive.
 */
package cwm

import com.jetbrains.codeWithMe.connection.Artifact
import com.jetbrains.codeWithMe.connection.ConnectionConfig
import com.jetbrains.codeWithMe.connection.ConnectionConfig2
import com.jetbrains.codeWithMe.connection.ConnectionKind
import com.jetbrains.codeWithMe.connection.ObjectSerializerCompanion
import com.jetbrains.codeWithMe.connection.PluginDescriptor
import com.jetbrains.codeWithMe.connection.RemoteClientInfo
import com.jetbrains.codeWithMe.connection.SerializableState
import com.jetbrains.codeWithMe.connection.SessionInfo
import com.jetbrains.codeWithMe.connection.SessionInfoSerializerAccess
import com.jetbrains.codeWithMe.connection.StateKind
import com.jetbrains.codeWithMe.connection.ValueSerializerCompanion
import com.jetbrains.rd.ide.model.ClipboardContent
import com.jetbrains.rd.ide.model.RemoteFileAddress
import com.jetbrains.rd.ide.model.SplitIde
import com.jetbrains.rdserver.clipboard.extractClipboardTransferableFromModel
import com.jetbrains.rdserver.clipboard.getRemoteFileListDataFlavor
import com.jetbrains.rdserver.clipboard.wrapClipboardTransferableIntoModel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection
import java.net.URI

class ConnectionConfigTest {
  /**
   * ignoreUnknownKeys only skips keys the class does not declare. An unrecognised enum value still
   * goes to the enum's own serializer, as the later Future, Nope and Later cases show.
   */
  private val json = Json { ignoreUnknownKeys = true }

  @Test
  fun `a connection configuration is written and read back with its defaults, and a bad one is refused`() {
    val config = ConnectionConfig(name = "n", serverUri = URI("tcp://127.0.0.1:5990"), relayUri = URI("tcp://127.0.0.1:5991"),
                                  participants = setOf(Artifact.Client), entries = listOf(PluginDescriptor("p", "1")))
    // The configuration is written with the serializer from ValueSerializerCompanion, and the same
    // serializer reads it back.
    val text = json.encodeToString(ValueSerializerCompanion.serializer(), config)
    assertEquals(config, json.decodeFromString(ValueSerializerCompanion.serializer(), text))
    // port was not passed, so the built value holds its default of null.
    assertEquals(null, config.port)
    // Only a name is given, so decoding fails on the fields that have no default.
    assertThrows<Exception> { json.decodeFromString(ValueSerializerCompanion.serializer(), """{"name":"n"}""") }

    // There is no enabled key, and the tags list holds one name, Future, that Artifact does not
    // declare.
    val second = json.decodeFromString(ConnectionConfig2.serializer(),
      """{"name":"a","key":"k","kind":"Relay","primary":{"id":"x"},"secondary":{"id":"y"},"tags":["Jre","Future"]}""")
    assertEquals(ConnectionKind.Relay, second.kind)
    assertFalse(second.enabled)
    // Future is read as Artifact.Unknown instead of failing, so Artifact accepts values it does
    // not know while ConnectionKind, below, does not.
    assertEquals(setOf(Artifact.Jre, Artifact.Unknown), second.tags)
    // An unknown kind makes decoding throw, unlike an unknown tag.
    assertThrows<Exception> { json.decodeFromString(ConnectionConfig2.serializer(), """{"name":"a","key":"k","kind":"Nope"}""") }
  }

  @Test
  fun `the second configuration's own writer and field-mask reading match its serializer`() {
    val plugin = ConnectionConfig2.serializer()
    // Delegates the descriptor and deserialize to the generated serializer and replaces only
    // serialize. Any difference in the encoded text therefore comes from writeSelf.
    val own = object : KSerializer<ConnectionConfig2> by plugin {
      override fun serialize(encoder: Encoder, value: ConnectionConfig2) =
        encoder.encodeStructure(descriptor) { ConnectionConfig2.writeSelf(value, this, descriptor) }
    }
    val value = ConnectionConfig2("a", "k", ConnectionKind.Direct, primary = PluginDescriptor("x"), secondary = PluginDescriptor("y"),
                                  enabled = true, tags = setOf(Artifact.Client), attributes = mapOf("q" to "r"))
    // Both serializers must produce identical JSON for a value that sets every optional field
    // shown.
    assertEquals(json.encodeToString(plugin, value), json.encodeToString(own, value))
    // The first argument is the mask of fields present. The enabled bit is not set in it, so the
    // true passed in that place is replaced by the default, and the result equals the value with
    // enabled false.
    assertEquals(value.copy(enabled = false), ConnectionConfig2(0x4867, "a", "k", ConnectionKind.Direct, null, null, PluginDescriptor("x"),
      PluginDescriptor("y"), true, null, null, null, setOf(Artifact.Client), true, null, mapOf("q" to "r"), null, null, null))
    // A mask of 0x7 marks only the first three fields present, so the later fields that have no
    // default are reported missing.
    assertThrows<MissingFieldException> { ConnectionConfig2(0x7, "a", "k", ConnectionKind.Direct, null, null, null, null, false,
      null, null, null, null, null, null, null, null, null, null) }
    // its hidden copy of the serializer stops when its string table unpacks
    assertThrows<ExceptionInInitializerError> { Class.forName("com.jetbrains.codeWithMe.connection.ConfigDescriptors") }
  }

  @Test
  fun `enums read an unknown value as Unknown, objects and session info round-trip`() {
    // Reading a list lets a known state and an unknown one be decoded in one call.
    val states = ListSerializer(StateKind.serializer())
    // "Later" is not a StateKind constant, so it decodes as Unknown.
    assertEquals(listOf(StateKind.Connected, StateKind.Unknown), json.decodeFromString(states, """["Connected","Later"]"""))
    // Encoding writes the constant's name as a JSON string.
    assertEquals("\"Disconnected\"", json.encodeToString(StateKind.serializer(), StateKind.Disconnected))
    // The object serializer accepts an empty JSON object and returns the single SerializableState
    // instance.
    assertEquals(SerializableState, json.decodeFromString(ObjectSerializerCompanion.serializer(), "{}"))

    val client = RemoteClientInfo("p", "1", "linux", null, null, setOf(Artifact.Client))
    val info = SessionInfo("s1", client)
    val text = json.encodeToString(SessionInfoSerializerAccess.serializer(), info)
    assertEquals(info, json.decodeFromString(SessionInfoSerializerAccess.serializer(), text))
    // With no client key, the client falls back to null.
    assertEquals(SessionInfo("s2", null), json.decodeFromString(SessionInfoSerializerAccess.serializer(), """{"sessionId":"s2"}"""))
  }

  @Test
  fun `only files of the accepted side cross the clipboard`() {
    // One file is on the host side and one on the client side. The last argument is the internal
    // flag, false here.
    val model = ClipboardContent("text", listOf(RemoteFileAddress("/h", SplitIde.Host), RemoteFileAddress("/c", SplitIde.Client)), false)
    // Host is the accepted side, so only /h is kept in the transferable.
    val onClient = extractClipboardTransferableFromModel(model, SplitIde.Host)
    assertEquals("text", onClient.getTransferData(DataFlavor.stringFlavor))
    assertEquals(listOf(RemoteFileAddress("/h", SplitIde.Host)), onClient.getTransferData(getRemoteFileListDataFlavor()))
    // Wrapping back with internal true gives the original text, only the host file, and the new
    // flag.
    assertEquals(model.copy(internal = true, remoteFiles = listOf(RemoteFileAddress("/h", SplitIde.Host))),
                 wrapClipboardTransferableIntoModel(onClient, internal = true))

    // With no files, the result is a plain StringSelection rather than a transferable that carries
    // the file-list flavour.
    val plain = extractClipboardTransferableFromModel(model.copy(remoteFiles = emptyList()), SplitIde.Client)
    assertTrue(plain is StringSelection)
    // A null transferable gives empty text, no files and internal false.
    assertEquals(ClipboardContent("", emptyList(), false), wrapClipboardTransferableIntoModel(null, false))
  }
}
