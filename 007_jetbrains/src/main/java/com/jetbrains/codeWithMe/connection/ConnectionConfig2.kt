/*
 * Holds a serializable connection record together with hand-written decode and encode support. On
 * decode, a caller collects the field values and a bitmask of which elements appeared, then passes
 * both to the internal constructor. That constructor refuses missing required fields and gives
 * absent optional ones their defaults. On encode, writeSelf writes elements by the same indices,
 * always writing required fields and skipping optional ones left at their default unless the
 * encoder asks for defaults.
 */
package com.jetbrains.codeWithMe.connection

import com.jetbrains.codeWithMe.connection.ConnectionKind
import com.jetbrains.codeWithMe.connection.ConnectionOptions
import com.jetbrains.codeWithMe.connection.PluginDescriptor
import com.jetbrains.codeWithMe.connection.Artifact
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * The element indices used by the bitmask and by writeSelf are the positions of these parameters,
 * so reordering or inserting one shifts every index after it.
 */
@Serializable
data class ConnectionConfig2(
    val name: String,
    val key: String,
    val kind: ConnectionKind,
    val description: String? = null,
    val icon: String? = null,
    val primary: PluginDescriptor,
    val secondary: PluginDescriptor,
    val enabled: Boolean = false,
    val children: List<PluginDescriptor>? = null,
    val parent: PluginDescriptor? = null,
    val options: ConnectionOptions? = null,
    val tags: Set<Artifact>? = null,
    val visible: Boolean? = null,
    val label: String? = null,
    val attributes: Map<String, String>? = null,
    val path: String? = null,
    val sticky: Boolean? = null
) {
    /** Builds a value from the fields a decoder has [seen] (bit i for element i): a required field not seen is refused,
     *  an optional one not seen takes its default. */
    internal constructor(
        seen: Int, name: String?, key: String?, kind: ConnectionKind?, description: String?, icon: String?,
        primary: PluginDescriptor?, secondary: PluginDescriptor?, enabled: Boolean, children: List<PluginDescriptor>?,
        parent: PluginDescriptor?, options: ConnectionOptions?, tags: Set<Artifact>?, visible: Boolean?, label: String?,
        attributes: Map<String, String>?, path: String?, sticky: Boolean?, @Suppress("UNUSED_PARAMETER") marker: Any?,
    ) : this(required(seen, name), required(seen, key), required(seen, kind), seen.opt(3, description), seen.opt(4, icon),
        required(seen, primary), required(seen, secondary), seen.opt(7, enabled) ?: false, seen.opt(8, children),
        seen.opt(9, parent), seen.opt(10, options), seen.opt(11, tags), seen.opt(12, visible), seen.opt(13, label),
        seen.opt(14, attributes), seen.opt(15, path), seen.opt(16, sticky))

    companion object {
        // Has one bit per required element; decoding succeeds only when all of these bits are set
        // in the seen mask.
        private const val REQUIRED = 0x67

        // Keeps a value only when its element's bit is set, so with bit 3 clear the description
        // becomes null even if the decoder passed a value.
        private fun <T> Int.opt(index: Int, value: T): T? = if (this and (1 shl index) != 0) value else null

        @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
        private fun <T> required(seen: Int, value: T?): T {
            // Checks the whole required set at once, so the first required call fails when any
            // required field is missing, not only its own.
            if (seen and REQUIRED != REQUIRED) {
                val desc = serializer().descriptor
                // Collects every required index whose seen bit is clear, so the exception names
                // all the missing fields rather than just one.
                val missing = (0 until desc.elementsCount).filter { REQUIRED and (1 shl it) != 0 && seen and (1 shl it) == 0 }
                throw MissingFieldException(missing.map(desc::getElementName), desc.serialName)
            }
            return value!!
        }

        /** Writes every field of [value]; an optional field at its default only where [output] asks for defaults. */
        fun writeSelf(value: ConnectionConfig2, output: CompositeEncoder, desc: SerialDescriptor) {
            // Compares each optional field against its own default, which is null unless one is
            // given.
            fun <T : Any> optional(index: Int, serializer: KSerializer<T>, field: T?, default: T? = null) {
                if (output.shouldEncodeElementDefault(desc, index) || field != default) {
                    output.encodeNullableSerializableElement(desc, index, serializer, field)
                }
            }
            // Required elements are written every time, with no default check.
            output.encodeStringElement(desc, 0, value.name)
            output.encodeStringElement(desc, 1, value.key)
            output.encodeSerializableElement(desc, 2, ConnectionKind.serializer(), value.kind)
            optional(3, String.serializer(), value.description)
            optional(4, String.serializer(), value.icon)
            output.encodeSerializableElement(desc, 5, ClientInfoSerializers, value.primary)
            output.encodeSerializableElement(desc, 6, ClientInfoSerializers, value.secondary)
            // Only this field has a non-null default, so when defaults are not forced, false is
            // skipped and true is written.
            optional(7, Boolean.serializer(), value.enabled, false)
            optional(8, ListSerializer(ClientInfoSerializers), value.children)
            optional(9, ClientInfoSerializers, value.parent)
            optional(10, ManifestSerializer, value.options)
            optional(11, SetSerializer(Artifact.serializer()), value.tags)
            optional(12, Boolean.serializer(), value.visible)
            optional(13, String.serializer(), value.label)
            optional(14, MapSerializer(String.serializer(), String.serializer()), value.attributes)
            optional(15, String.serializer(), value.path)
            optional(16, Boolean.serializer(), value.sticky)
        }
    }
}
