/*
 * Supplies quick documentation in the thin-client editor by asking the host, over the protocol
 * model, for a quick-doc session at one editor offset. The session request starts lazily on first
 * need and is bound to a lifetime that is either passed in or taken once from the provider. The
 * documentation shown is the session's initial element description, turned into highlighted HTML.
 * Resolving a link asks the same session for the linked element and wraps the answer in a new
 * target that reuses this session, lifetime and info, so no second session is started. The
 * companion keeps a lazily filled string table used for the presentation label.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The optional constructor arguments are all left null for a target made from scratch, and all
 * filled in by resolveLink for a target made from a link.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * The IO scope only hosts the deferred session request below.
   */
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * The passed-in lifetime wins. Otherwise the provider's next lifetime is read once through the
   * lazy delegate, so every later read returns that same lifetime.
   */
  val lifetime: Lifetime get() = initialLifetime ?: newLifetime

  private val newLifetime by lazy {
    provider.nextLifetime
  }

  /**
   * LAZY start means no request goes to the host until the first await, and every later await
   * shares that one result. Passing the lifetime ties the request to it.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val protocol = getProtocolModel(getFrontendProjectSession(provider.project))
    protocol.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
  }

  /**
   * The target serves as its own pointer, and dereference hands back the same instance rather than
   * rebuilding it.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  /**
   * The liveness check runs first, so a dead lifetime yields null without sending a request. When
   * a session was supplied at construction, it is returned and the deferred request is never
   * started.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * An element info supplied at construction, as from resolveLink, takes priority over the
   * session's initial info.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  /**
   * The label text comes from the bundle under a key produced by decryptString.
   */
  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(PlatformFrontendSplitBundle.message(decryptString(-359262870 - 2418, 359262870 - 12119, 35635702922866L.toInt()))).presentation()
  }

  /**
   * Inside the async block, a null at any step (dead lifetime, no info, no description) makes the
   * block return null, so no documentation is shown.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      tryGetOrCreateQuickDocElementInfo()?.descriptionHtml?.let { RichTextHtmlUtils.highlightAttributedParts(it) }?.let { DocumentationResult.documentation(it) }
    }
  }

  /**
   * Returns null when no session is available. The new target shares this target's lifetime, so it
   * ends together with this one.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
    val info = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url)
    return LinkResolveResult.resolvedTarget(ThinClientDocumentationTarget(provider, editorId, offset, lifetime, quickDocSession, info))
  }

  private companion object {
    // Encoded string table: each entry is XOR-masked and decoded lazily by decryptString
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded strings, indexed by the same slot as the encoded table. Each slot is filled
     * at most once by decryptString unless two threads race.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      // Each source is a sequence of chunks; every chunk after the first is preceded by its length
      for ((data, firstChunkLength, chunkKey) in listOf(Triple("", 8, 71), Triple("", 17, 117))) {
        var chunkLength = firstChunkLength
        var index = 0
        while (true) {
          val chars = data.substring(index, index + chunkLength).toCharArray()
          for (position in chars.indices) {
            // The per-position key repeats every 7 characters and is combined with the chunk key
            // by XOR.
            val positionKey = when (position % 7) {
              0 -> 119
              1 -> 83
              2 -> 6
              3 -> 53
              4 -> 9
              5 -> 2
              else -> 13
            }
            chars[position] = (chars[position].code xor (chunkKey xor positionKey)).toChar()
          }
          strings[count++] = String(chars).intern()
          index += chunkLength
          if (index >= data.length) break
          // The length of the next chunk is stored as the char code at the current index. That
          // character is skipped before the chunk is read.
          chunkLength = data[index].code
          index++
        }
      }
      encryptedStrings = strings
    }

    fun decryptString(first: Int, second: Int, seed: Int): String {
      // The slot comes from XOR-ing the first argument with the seed and a fixed mask, then
      // keeping the low 16 bits.
      val slot = (first xor seed xor 0xfffff589L.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The starting shift is looked up from the low byte of the entry's first character. A byte
      // of 255 falls to the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 217; 1 -> 87; 2 -> 199; 3 -> 80; 4 -> 196; 5 -> 111; 6 -> 224; 7 -> 238
        8 -> 74; 9 -> 131; 10 -> 185; 11 -> 73; 12 -> 189; 13 -> 229; 14 -> 86; 15 -> 135
        16 -> 5; 17 -> 249; 18 -> 41; 19 -> 79; 20 -> 126; 21 -> 244; 22 -> 161; 23 -> 164
        24 -> 129; 25 -> 110; 26 -> 193; 27 -> 151; 28 -> 158; 29 -> 112; 30 -> 186; 31 -> 53
        32 -> 82; 33 -> 8; 34 -> 84; 35 -> 207; 36 -> 89; 37 -> 223; 38 -> 132; 39 -> 96
        40 -> 127; 41 -> 16; 42 -> 42; 43 -> 239; 44 -> 150; 45 -> 22; 46 -> 50; 47 -> 241
        48 -> 190; 49 -> 133; 50 -> 246; 51 -> 24; 52 -> 37; 53 -> 202; 54 -> 23; 55 -> 52
        56 -> 137; 57 -> 245; 58 -> 191; 59 -> 195; 60 -> 211; 61 -> 197; 62 -> 142; 63 -> 134
        64 -> 38; 65 -> 178; 66 -> 26; 67 -> 177; 68 -> 128; 69 -> 40; 70 -> 70; 71 -> 25
        72 -> 66; 73 -> 67; 74 -> 109; 75 -> 208; 76 -> 6; 77 -> 57; 78 -> 222; 79 -> 119
        80 -> 9; 81 -> 240; 82 -> 0; 83 -> 46; 84 -> 2; 85 -> 213; 86 -> 188; 87 -> 48
        88 -> 206; 89 -> 175; 90 -> 107; 91 -> 13; 92 -> 155; 93 -> 35; 94 -> 179; 95 -> 210
        96 -> 63; 97 -> 118; 98 -> 166; 99 -> 163; 100 -> 59; 101 -> 81; 102 -> 27; 103 -> 123
        104 -> 88; 105 -> 192; 106 -> 146; 107 -> 101; 108 -> 233; 109 -> 176; 110 -> 122; 111 -> 117
        112 -> 149; 113 -> 219; 114 -> 198; 115 -> 181; 116 -> 12; 117 -> 236; 118 -> 174; 119 -> 243
        120 -> 115; 121 -> 77; 122 -> 218; 123 -> 225; 124 -> 17; 125 -> 97; 126 -> 139; 127 -> 172
        128 -> 235; 129 -> 216; 130 -> 200; 131 -> 18; 132 -> 209; 133 -> 31; 134 -> 247; 135 -> 15
        136 -> 125; 137 -> 226; 138 -> 214; 139 -> 29; 140 -> 120; 141 -> 167; 142 -> 254; 143 -> 159
        144 -> 28; 145 -> 32; 146 -> 154; 147 -> 234; 148 -> 160; 149 -> 60; 150 -> 169; 151 -> 124
        152 -> 85; 153 -> 92; 154 -> 93; 155 -> 11; 156 -> 30; 157 -> 10; 158 -> 113; 159 -> 45
        160 -> 4; 161 -> 103; 162 -> 7; 163 -> 130; 164 -> 62; 165 -> 54; 166 -> 34; 167 -> 58
        168 -> 143; 169 -> 165; 170 -> 114; 171 -> 33; 172 -> 20; 173 -> 76; 174 -> 148; 175 -> 104
        176 -> 90; 177 -> 100; 178 -> 194; 179 -> 205; 180 -> 43; 181 -> 44; 182 -> 91; 183 -> 156
        184 -> 106; 185 -> 64; 186 -> 250; 187 -> 170; 188 -> 183; 189 -> 168; 190 -> 182; 191 -> 242
        192 -> 56; 193 -> 203; 194 -> 49; 195 -> 95; 196 -> 201; 197 -> 55; 198 -> 14; 199 -> 215
        200 -> 3; 201 -> 75; 202 -> 138; 203 -> 78; 204 -> 121; 205 -> 147; 206 -> 152; 207 -> 145
        208 -> 108; 209 -> 105; 210 -> 72; 211 -> 144; 212 -> 248; 213 -> 221; 214 -> 47; 215 -> 204
        216 -> 141; 217 -> 157; 218 -> 61; 219 -> 36; 220 -> 220; 221 -> 230; 222 -> 19; 223 -> 83
        224 -> 252; 225 -> 98; 226 -> 116; 227 -> 51; 228 -> 173; 229 -> 251; 230 -> 99; 231 -> 71
        232 -> 171; 233 -> 184; 234 -> 94; 235 -> 180; 236 -> 212; 237 -> 228; 238 -> 187; 239 -> 69
        240 -> 255; 241 -> 227; 242 -> 102; 243 -> 65; 244 -> 39; 245 -> 153; 246 -> 253; 247 -> 162
        248 -> 68; 249 -> 231; 250 -> 232; 251 -> 140; 252 -> 237; 253 -> 21; 254 -> 1
        else -> 136
      }
      // The even and odd keys come from the low byte and the second byte of second XOR seed, each
      // reduced by the shift and wrapped into 0..255. For example, a byte of 10 with a shift of 20
      // gives -10, then 246.
      val mixed = second xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each character is decoded, its key
      // is rotated right by 3 within 8 bits and XOR-ed with that decoded character, so each output
      // depends on the earlier outputs of the same parity.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The decoded string is interned and cached, so later calls for this slot return it without
      // decoding again.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
