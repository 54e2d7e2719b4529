/*
 * Converts ConnectionConfig2 to and from kotlinx.serialization formats through a
 * GeneratedSerializer with 17 elements. The element names in the descriptor are built while the
 * object initializes: decodedStrings first produces a table of XOR-masked strings, and
 * decodeString then unscrambles one entry per call and caches the result. Deserialization reads
 * elements either in fixed order or by index, records each read in a bitmask, and passes that mask
 * with the values to the ConnectionConfig2 constructor. Serialization hands the work to
 * ConnectionConfig2.writeSelf. The properties must stay in their declared order, because
 * descriptor calls decodeString during initialization and needs decodeCache, decodedStrings and
 * decodeTable to exist already.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.jetbrains.codeWithMe.connection

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.LinkedHashSetSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@Deprecated(
    message = "This synthesized declaration should not be used directly",
    replaceWith = ReplaceWith(
      expression = "",
      imports = [],
    ),
    level = DeprecationLevel.HIDDEN,
)
/**
 * The HIDDEN deprecation level makes this object unresolvable by name from Kotlin source, and the
 * empty ReplaceWith offers no substitute.
 */
public object ConfigDescriptors : GeneratedSerializer<ConnectionConfig2> {
  /**
   * Holds one slot per entry of decodedStrings, which also has 21 entries. decodeString fills a
   * slot the first time its index is requested, so every index it computes must fall below 21.
   */
  private val decodeCache: Array<String?> = arrayOfNulls(21)

  // Encrypted string table; every entry is decrypted further on first use by decodeString.
  private val decodedStrings: Array<String?> = run {
    // The masks cycle by character position within a part: character idx is XORed with key xor
    // masks[idx % 7], so position 8 uses masks[1].
    val masks = intArrayOf(1, 35, 63, 25, 45, 96, 98)
    val secretStrings: Array<String?> = arrayOfNulls(21)
    var decodeCounter = 0
    var source = ""
    // The first pass starts with key 26 and a first part of 7 characters. The second pass switches
    // to key 97 and a first part of 10.
    var key = 26
    var partLength = 7
    var offset = 0
    var secondPart = false
    while (true) {
      // Each part is the slice from offset to offset plus partLength. A length that runs past the
      // end of source throws StringIndexOutOfBoundsException.
      val chars = source.substring(offset, offset + partLength).toCharArray()
      var idx = 0
      do {
        chars[idx] = (chars[idx].code xor (key xor masks[idx % 7])).toChar()
        idx++
      } while (idx < chars.size)
      // decodeCounter advances once per part across both passes, so the two sources together can
      // hold at most 21 parts before the array overflows.
      secretStrings[decodeCounter++] = String(chars).intern()
      offset += partLength
      if (offset < source.length) {
        // the next part's length is stored in the char right before it
        partLength = source[offset].code
        // Skipping the length character keeps it out of the next slice.
        offset++
      } else if (!secondPart) {
        source = ""
        key = 97
        partLength = 10
        offset = 0
        secondPart = true
      } else {
        break
      }
    }
    secretStrings
  }

  /**
   * This substitution table is indexed by the low byte of an entry's first character. decodeString
   * reads it only when that byte is below 0xFF.
   */
  private val decodeTable: IntArray = intArrayOf(0X0074, 0X00D6, 0X000B, 0X000D, 0X0024, 0X007B, 0X005C, 0X00FD, 0X0012, 0X00FF, 0X0079, 0X0046, 0X00DB, 0X00F5, 0X00EA, 0X00D8, 0X003E, 0X007D, 0X00BF, 0X00ED, 0X00E9, 0X0050, 0X001D, 0X00EB, 0X002B, 0X0044, 0X009D, 0X00B1, 0X008C, 0X0061, 0X00C1, 0X0049, 0X005B, 0X00D7, 0X0010, 0X0014, 0X00EE, 0X009B, 0X006B, 0X003A, 0X0009, 0X009E, 0X00BD, 0X0097, 0X009F, 0X007F, 0X0036, 0X0019, 0X0008, 0X00AA, 0X0070, 0X0053, 0X0013, 0X00E3, 0X00F3, 0X00E4, 0X0080, 0X003B, 0X006A, 0X00EC, 0X00EF, 0X0035, 0X00F1, 0X009A, 0X0075, 0X00E1, 0X00AB, 0X0032, 0X008B, 0X0020, 0X0043, 0X004F, 0X003F, 0X0064, 0X0098, 0X0091, 0X00A6, 0X009C, 0X00CB, 0X00F7, 0X00DF, 0X0038, 0X001F, 0X0083, 0X00E5, 0X00B5, 0X00DC, 0X0055, 0X0047, 0X00F8, 0X00A8, 0X001B, 0X00BE, 0X0027, 0X003C, 0X005A, 0X004A, 0X0077, 0X0052, 0X00C9, 0X00B7, 0X0037, 0X00D0, 0X006D, 0X00F4, 0X00A1, 0X0031, 0X0034, 0X00F9, 0X008E, 0X004D, 0X007A, 0X00DE, 0X00C3, 0X008A, 0X0063, 0X00F2, 0X00FA, 0X0000, 0X00B4, 0X000C, 0X002C, 0X00AC, 0X0007, 0X00B2, 0X0028, 0X0005, 0X0096, 0X00B6, 0X0094, 0X0040, 0X00E7, 0X001C, 0X0058, 0X0001, 0X00FE, 0X001E, 0X007C, 0X00A7, 0X002F, 0X00DA, 0X00E6, 0X00C2, 0X0033, 0X0023, 0X0018, 0X0048, 0X00C5, 0X0089, 0X00D1, 0X0093, 0X002A, 0X0015, 0X00D5, 0X0082, 0X004C, 0X0054, 0X0026, 0X000E, 0X0067, 0X0086, 0X002D, 0X00C4, 0X0072, 0X005D, 0X000F, 0X001A, 0X0017, 0X00C6, 0X00BC, 0X008F, 0X003D, 0X0099, 0X0068, 0X00AE, 0X0088, 0X0016, 0X00CF, 0X006F, 0X0071, 0X0081, 0X0002, 0X0003, 0X00D2, 0X00DD, 0X004B, 0X00B0, 0X0059, 0X00B8, 0X0065, 0X002E, 0X007E, 0X0051, 0X0057, 0X000A, 0X00F0, 0X0042, 0X0087, 0X0090, 0X0039, 0X0045, 0X00B9, 0X0095, 0X0021, 0X00AD, 0X00C7, 0X0085, 0X00E8, 0X0030, 0X00FB, 0X0092, 0X0029, 0X00CE, 0X0004, 0X00D9, 0X00D3, 0X00E0, 0X00E2, 0X00CA, 0X006C, 0X0073, 0X00BA, 0X0025, 0X00A5, 0X0056, 0X005E, 0X00A4, 0X00A0, 0X00BB, 0X0006, 0X005F, 0X0069, 0X0060, 0X008D, 0X0066, 0X00CC, 0X0078, 0X00A3, 0X00CD, 0X00F6, 0X0084, 0X0041, 0X00A9, 0X006E, 0X00FC, 0X0022, 0X0076, 0X0062, 0X0011, 0X00AF, 0X00C8, 0X00B3, 0X004E, 0X00D4, 0X00C0)

  /**
   * The name and all 17 elements come from decodeString. Element indices follow the order of the
   * addElement calls, 0 to 16, and must match both childSerializers and the index cases in
   * deserialize. Only elements 0, 1, 2, 5 and 6 are registered as non-optional, and together their
   * seen bits make 0x67.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(decodeString(912924548, 912919804, 912947998), this, 17).apply {
    addElement(decodeString(912924547, -912918541, 912947998), isOptional = false)
    addElement(decodeString(912924546, -912932923, 912947998), isOptional = false)
    addElement(decodeString(912924545, -912924561, 912947998), isOptional = false)
    addElement(decodeString(912924544, -912926521, 912947998), isOptional = true)
    addElement(decodeString(912924559, -912944701, 912947998), isOptional = true)
    addElement(decodeString(912924558, 912935200, 912947998), isOptional = false)
    addElement(decodeString(912924557, 912932241, 912947998), isOptional = false)
    addElement(decodeString(912924556, -912930239, 912947998), isOptional = true)
    addElement(decodeString(912924555, -912921036, 912947998), isOptional = true)
    addElement(decodeString(912924554, -912938061, 912947998), isOptional = true)
    addElement(decodeString(912924553, 912924116, 912947998), isOptional = true)
    addElement(decodeString(912924552, 912941502, 912947998), isOptional = true)
    addElement(decodeString(912924567, -912937738, 912947998), isOptional = true)
    addElement(decodeString(912924566, -912925278, 912947998), isOptional = true)
    addElement(decodeString(912924565, -912945154, 912947998), isOptional = true)
    addElement(decodeString(912924564, 912943179, 912947998), isOptional = true)
    addElement(decodeString(912924563, -912936635, 912947998), isOptional = true)
  }

  /**
   * Serializers are listed by element index. Indices 5 and 6 are ClientInfoSerializers, 8 is a
   * nullable list of it and 9 a nullable single one. Every position from 3 on is nullable except
   * 5, 6 and 7.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    StringSerializer,
    ConnectionKind.serializer(),
    StringSerializer.`nullable`,
    StringSerializer.`nullable`,
    ClientInfoSerializers,
    ClientInfoSerializers,
    BooleanSerializer,
    ArrayListSerializer(ClientInfoSerializers).`nullable`,
    ClientInfoSerializers.`nullable`,
    ManifestSerializer.`nullable`,
    LinkedHashSetSerializer(Artifact.serializer()).`nullable`,
    BooleanSerializer.`nullable`,
    StringSerializer.`nullable`,
    LinkedHashMapSerializer(StringSerializer, StringSerializer).`nullable`,
    StringSerializer.`nullable`,
    BooleanSerializer.`nullable`,
  )

  override fun deserialize(decoder: Decoder): ConnectionConfig2 {
    val serialDesc: SerialDescriptor = descriptor
    // readMore drives only the indexed loop; the sequential branch never reads it.
    var readMore = true
    // Bit n of seen is set when element n is read, so index 8 sets 0x100 and index 16 sets
    // 0x10000. An object with every element read gives 0x1FFFF.
    var seen = 0
    var firstText: String? = null
    var secondText: String? = null
    var kind: ConnectionKind? = null
    var firstOptionalText: String? = null
    var secondOptionalText: String? = null
    var firstClientInfo: ClientInfo? = null
    var secondClientInfo: ClientInfo? = null
    // flag starts as false rather than null, so when element 7 is absent the constructor receives
    // false with bit 0x80 clear.
    var flag = false
    var clientInfos: List<ClientInfo>? = null
    var optionalClientInfo: ClientInfo? = null
    var manifest: Manifest? = null
    var artifacts: Set<Artifact>? = null
    var optionalFlag: Boolean? = null
    var thirdOptionalText: String? = null
    var stringMap: Map<String, String>? = null
    var fourthOptionalText: String? = null
    var secondOptionalFlag: Boolean? = null
    val input: CompositeDecoder = decoder.beginStructure(serialDesc)
    // When the decoder reports sequential mode, all 17 elements are read in index order without
    // asking for indices, which sets every bit of seen.
    if (input.decodeSequentially()) {
      firstText = input.decodeStringElement(serialDesc, 0)
      seen = seen or 0x1
      secondText = input.decodeStringElement(serialDesc, 1)
      seen = seen or 0x2
      // The current value is passed as the previous value; in the sequential branch it is always
      // still null at this point.
      kind = input.decodeSerializableElement(serialDesc, 2, ConnectionKind.serializer(), kind)
      seen = seen or 0x4
      firstOptionalText = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer, firstOptionalText)
      seen = seen or 0x8
      secondOptionalText = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer, secondOptionalText)
      seen = seen or 0x10
      firstClientInfo = input.decodeSerializableElement(serialDesc, 5, ClientInfoSerializers, firstClientInfo)
      seen = seen or 0x20
      secondClientInfo = input.decodeSerializableElement(serialDesc, 6, ClientInfoSerializers, secondClientInfo)
      seen = seen or 0x40
      flag = input.decodeBooleanElement(serialDesc, 7)
      seen = seen or 0x80
      clientInfos = input.decodeNullableSerializableElement(serialDesc, 8, ArrayListSerializer(ClientInfoSerializers), clientInfos)
      seen = seen or 0x100
      optionalClientInfo = input.decodeNullableSerializableElement(serialDesc, 9, ClientInfoSerializers, optionalClientInfo)
      seen = seen or 0x200
      manifest = input.decodeNullableSerializableElement(serialDesc, 10, ManifestSerializer, manifest)
      seen = seen or 0x400
      artifacts = input.decodeNullableSerializableElement(serialDesc, 11, LinkedHashSetSerializer(Artifact.serializer()), artifacts)
      seen = seen or 0x800
      optionalFlag = input.decodeNullableSerializableElement(serialDesc, 12, BooleanSerializer, optionalFlag)
      seen = seen or 0x1000
      thirdOptionalText = input.decodeNullableSerializableElement(serialDesc, 13, StringSerializer, thirdOptionalText)
      seen = seen or 0x2000
      stringMap = input.decodeNullableSerializableElement(serialDesc, 14, LinkedHashMapSerializer(StringSerializer, StringSerializer), stringMap)
      seen = seen or 0x4000
      fourthOptionalText = input.decodeNullableSerializableElement(serialDesc, 15, StringSerializer, fourthOptionalText)
      seen = seen or 0x8000
      secondOptionalFlag = input.decodeNullableSerializableElement(serialDesc, 16, BooleanSerializer, secondOptionalFlag)
      seen = seen or 0x10000
    } else {
      while (readMore) {
        // A repeated index decodes again and overwrites the variable, passing the earlier value as
        // the previous one, and its bit stays set. An index outside 0 to 16 throws
        // UnknownFieldException.
        when (val index = input.decodeElementIndex(serialDesc)) {
          // DECODE_DONE ends the loop. Elements never seen keep their initial null or false and
          // leave their bits clear.
          CompositeDecoder.DECODE_DONE -> readMore = false
          0 -> {
            firstText = input.decodeStringElement(serialDesc, 0)
            seen = seen or 0x1
          }
          1 -> {
            secondText = input.decodeStringElement(serialDesc, 1)
            seen = seen or 0x2
          }
          2 -> {
            kind = input.decodeSerializableElement(serialDesc, 2, ConnectionKind.serializer(), kind)
            seen = seen or 0x4
          }
          3 -> {
            firstOptionalText = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer, firstOptionalText)
            seen = seen or 0x8
          }
          4 -> {
            secondOptionalText = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer, secondOptionalText)
            seen = seen or 0x10
          }
          5 -> {
            firstClientInfo = input.decodeSerializableElement(serialDesc, 5, ClientInfoSerializers, firstClientInfo)
            seen = seen or 0x20
          }
          6 -> {
            secondClientInfo = input.decodeSerializableElement(serialDesc, 6, ClientInfoSerializers, secondClientInfo)
            seen = seen or 0x40
          }
          7 -> {
            flag = input.decodeBooleanElement(serialDesc, 7)
            seen = seen or 0x80
          }
          8 -> {
            clientInfos = input.decodeNullableSerializableElement(serialDesc, 8, ArrayListSerializer(ClientInfoSerializers), clientInfos)
            seen = seen or 0x100
          }
          9 -> {
            optionalClientInfo = input.decodeNullableSerializableElement(serialDesc, 9, ClientInfoSerializers, optionalClientInfo)
            seen = seen or 0x200
          }
          10 -> {
            manifest = input.decodeNullableSerializableElement(serialDesc, 10, ManifestSerializer, manifest)
            seen = seen or 0x400
          }
          11 -> {
            artifacts = input.decodeNullableSerializableElement(serialDesc, 11, LinkedHashSetSerializer(Artifact.serializer()), artifacts)
            seen = seen or 0x800
          }
          12 -> {
            optionalFlag = input.decodeNullableSerializableElement(serialDesc, 12, BooleanSerializer, optionalFlag)
            seen = seen or 0x1000
          }
          13 -> {
            thirdOptionalText = input.decodeNullableSerializableElement(serialDesc, 13, StringSerializer, thirdOptionalText)
            seen = seen or 0x2000
          }
          14 -> {
            stringMap = input.decodeNullableSerializableElement(serialDesc, 14, LinkedHashMapSerializer(StringSerializer, StringSerializer), stringMap)
            seen = seen or 0x4000
          }
          15 -> {
            fourthOptionalText = input.decodeNullableSerializableElement(serialDesc, 15, StringSerializer, fourthOptionalText)
            seen = seen or 0x8000
          }
          16 -> {
            secondOptionalFlag = input.decodeNullableSerializableElement(serialDesc, 16, BooleanSerializer, secondOptionalFlag)
            seen = seen or 0x10000
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    // endStructure comes after every element read, matching the beginStructure call above.
    input.endStructure(serialDesc)
    // The mask comes first and the trailing null fills the constructor's final parameter. The
    // arguments in between follow element indices 0 to 16.
    return ConnectionConfig2(seen, firstText, secondText, kind, firstOptionalText, secondOptionalText, firstClientInfo,
        secondClientInfo, flag, clientInfos, optionalClientInfo, manifest, artifacts, optionalFlag, thirdOptionalText,
        stringMap, fourthOptionalText, secondOptionalFlag, null)
  }

  override fun serialize(encoder: Encoder, value: ConnectionConfig2) {
    val serialDesc: SerialDescriptor = descriptor
    val output: CompositeEncoder = encoder.beginStructure(serialDesc)
    // writeSelf writes the elements between beginStructure and endStructure; this serializer adds
    // nothing of its own.
    ConnectionConfig2.writeSelf(value, output, serialDesc)
    output.endStructure(serialDesc)
  }

  // Decrypts and caches one entry of the encrypted string table.
  private fun decodeString(sk: Int, seed: Int, key: Int): String {
    // Infix operators apply left to right, so the index is (sk xor key xor 0x6499) masked to 16
    // bits. Every call site passes the same third argument, so sk alone selects the entry.
    var skHash = sk xor key
    skHash = skHash xor 0X6499 and 0XffFF
    // Only the first request for an index decodes it; later calls return the cached string.
    if (decodeCache[skHash] == null) {
      val chars: CharArray = decodedStrings[skHash]!!.toCharArray()
      // The comparison binds after the mask, so the test is (code and 0xFF) < 0xFF. A low byte of
      // 0xFF skips the table and uses 0xA2 instead.
      val lengthValue: Int = if (chars[0].code and 0XFF < 0XFF) {
        decodeTable[chars[0].code and 0XFF]
      } else {
        0X00A2
      }
      val seedValue: Int = seed xor key
      var prevStepA = seedValue and 0XFF
      // Read left to right, this takes bits 8 to 15 of seedValue. For seedValue 0x1234, prevStepA
      // starts at 0x34 and prevStepB at 0x12.
      var prevStepB = seedValue and 0XffFF ushr 0X0008 and 0XFF
      // The subtraction wraps modulo 256, so 0x34 minus 0x40 is -12, which becomes 244.
      prevStepA = (prevStepA - lengthValue).let { if (it < 0) it + 256 else it }
      prevStepB = (prevStepB - lengthValue).let { if (it < 0) it + 256 else it }
      for (idx in chars.indices) {
        // Even and odd positions use two independent rolling keys, A and B. Each key is at most
        // 0xFF, so only the low byte of a character changes.
        if (idx % 2 == 0) {
          chars[idx] = chars[idx].code.xor(prevStepA).toChar()
          // The next key is the decoded character XORed with the previous key rotated left by 5
          // within 8 bits, then masked to a byte. For example, key 0x80 gives 0x1000 or 0x10,
          // which masks to 0x10. Each character therefore depends on every earlier one in its
          // stream, so decoding must run forward from index 0.
          prevStepA = chars[idx].code.xor(prevStepA shl 5 or (prevStepA ushr 3)) and 0XFF
        } else {
          chars[idx] = chars[idx].code.xor(prevStepB).toChar()
          prevStepB = chars[idx].code.xor(prevStepB shl 5 or (prevStepB ushr 3)) and 0XFF
        }
      }
      // The string is stored interned, so repeated lookups of one index return the same instance.
      decodeCache[skHash] = String(chars).intern()
    }
    return decodeCache[skHash]!!
  }
}
