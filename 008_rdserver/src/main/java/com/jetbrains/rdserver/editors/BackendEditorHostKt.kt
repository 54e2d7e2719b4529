/*
 * Builds an RdPatch with the initial text and caret state of a list of text controls for one
 * client session, then schedules markup recovery for them on the UI thread. getEditorStates opens
 * an accumulating session on the session's patch engine. Each document synchronizer and editor
 * synchronizer it finds sends its initial state into that session's change scope, and the function
 * returns the collected patch. Log and assertion texts are read through decryptString from a
 * 17-slot table that decodeStringTable fills when the file's properties are initialized.
 * decryptString caches each result in decryptedStrings.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.engine

private val encryptedStrings: Array<String?> = decodeStringTable()
/**
 * Holds the same 17 slots as encryptedStrings; each slot is written on its first lookup and
 * returned as-is after that.
 */
private val decryptedStrings: Array<String?> = arrayOfNulls(17)

private val LOG: Logger = logger<BackendEditorHost>()


/**
 * Returns null without touching any synchronizer when the engine already has an active patch. Any
 * throwable from the body is logged and rethrown. A non-empty ids list is checked only by assert.
 */
suspend fun ClientAppSession.getEditorStates(ids: List<TextControlId>): RdPatch? {
  // The Long is cut to its low 32 bits, and the same key goes to every decryptString call in this
  // function.
  val key = 131755681783219L.toInt()
  assert(ids.isNotEmpty()) { decryptString(-1029948060 - 4512, 1029948060 - 9326, key) }
  LOG.warn(decryptString(-1029948060 - 4511, -1029948060 - 1506, key) + clientId +
           decryptString(-1029948060 - 4510, 1029948060 - 4416, key) + ids)
  val patch = try {
    val host = BackendEditorHost.getInstance(this)
    val engine = this.engine
    val owner = decryptString(-1029948060 - 4509, 1029948060 - 961, key)
    // softAssertThereIsNoActivePatch reports but does not stop the call; the hasActivePatch check
    // below decides whether a patch is built.
    engine.softAssertThereIsNoActivePatch(decryptString(-1029948060 - 4516, -1029948060 - -4525, key))
    val result: RdPatch? = if (engine.hasActivePatch) {
      null
    }
    else {
      val accumulationModel = try {
        engine.openAccumulatingSession(false, owner).use { token ->
          runAndLogException {
            with(token.session.changeScope) {
              for (id in ids) {
                val documentId = id.documentId
                // Ids whose document has no synchronizer are skipped whole, so their caret state
                // is not sent either.
                val synchronizer = documentId.toSynchronizerOrNull(this@getEditorStates) ?: continue
                synchronizer.sendInitialTextChange()

                // The text change above is already sent when the editor synchronizer is missing;
                // only the caret step is skipped.
                val editorSync = host.tryGetSynchronizer(id) ?: continue
                editorSync.sendInitialCaretState()
              }
            }
          }
          // The patch is read while the token is still open and becomes the value of use.
          token.session.patch
        }
      }
      catch (t: Throwable) {
        // close any change session that was left open
        if (engine.hasActivePatch) {
          logger<PatchEngine>().error(decryptString(-1029948060 - 4503, 1029948060 + 3451, key))
          // Calls closeCurrentSession until hasActivePatch is false, so sessions left open by the
          // failed block are all closed before the throwable is rethrown.
          while (engine.hasActivePatch) {
            engine.closeCurrentSession(decryptString(-1029948060 - 4502, -1029948060 - -13780, key) + owner)
          }
        }
        throw t
      }
      // close any change session that was left open
      if (engine.hasActivePatch) {
        logger<PatchEngine>().error(decryptString(-1029948060 - 4513, -1029948060 - -5255, key))
        // After success, use should have closed its own session; any session still active is
        // logged as an error and closed the same way, so none leaks into the next request.
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(decryptString(-1029948060 - 4504, 1029948060 + 9404, key) + owner)
        }
      }
      accumulationModel
    }

    // Runs later on the UI thread, after the patch is returned, and also when result is null.
    application.invokeLater {
      // The session may be disposed between scheduling and running this block.
      if (isDisposed) return@invokeLater
      // Sets remove duplicates, so several ids that share a document or editor trigger recovery
      // once.
      val synchronizedDocuments = HashSet<Document>()
      val synchronizedEditors = HashSet<Editor>()
      for (id in ids) {
        // Synchronizers are looked up again here instead of reusing those from the patch loop.
        val synchronizer = id.documentId.toSynchronizerOrNull(this) ?: continue
        synchronizedDocuments += synchronizer.document
        val editorSync = host.tryGetSynchronizer(id) ?: continue
        synchronizedEditors += editorSync.editor
      }

      BackendMarkupHost.getInstance(this).apply {
        for (doc in synchronizedDocuments) {
          // A contributor is looked up per document and project, so recovery runs once for each
          // project session that has one.
          this@getEditorStates.projectSessions.forEach { projectSession ->
            getContributor(doc, projectSession.project)?.recoverMarkupState()
          }
        }

        for (editor in synchronizedEditors) {
          getContributor(editor)?.recoverMarkupState()
        }
      }
    }
    result
  }
  catch (t: Throwable) {
    // Reached only on failure; the throwable goes on to the caller after the warning.
    LOG.warn(decryptString(-1029948060 - 4508, 1029948060 + 9498, key))
    throw t
  }

  // Logged only on the success path, just before the patch is returned.
  LOG.warn(decryptString(-1029948060 - 4501, 1029948060 - 3519, key))
  return patch
}

// Unpacks both packed string blobs into the table used by decryptString.
private fun decodeStringTable(): Array<String?> {
  val table = arrayOfNulls<String>(17)
  // The second blob starts at the count returned by the first, so the two blobs fill consecutive
  // slots.
  val count = unpackStrings("", 27, 49, table, 0)
  unpackStrings("", 13, 25, table, count)
  return table
}

// Each chunk is followed by a char holding the length of the next chunk.
private fun unpackStrings(data: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  var pos = 0
  while (true) {
    val chars = data.substring(pos, pos + length).toCharArray()
    var i = 0
    // The body runs before the size check, so each chunk needs at least one char.
    do {
      val shift = when (i % 7) {
        0 -> 76
        1 -> 91
        2 -> 28
        3 -> 99
        4 -> 24
        5 -> 76
        else -> 62
      }
      chars[i] = (chars[i].code xor (mask xor shift)).toChar()
      i++
    }
    while (i < chars.size)
    table[count++] = String(chars).intern()
    pos += length
    if (pos >= data.length) {
      return count
    }
    // The char after a chunk is read by its code as the length of the next chunk.
    length = data[pos].code
    pos++
  }
}

private fun decryptString(index: Int, seed: Int, key: Int): String {
  // Only slots 0 to 16 fit the two 17-entry arrays.
  val slot = (index xor key xor 0x3677) and 0xffff
  val cached = decryptedStrings[slot]
  if (cached != null) {
    return cached
  }
  val chars = encryptedStrings[slot]!!.toCharArray()
  // The low byte of the first stored char picks a shift from this 256-case table; 255 falls to the
  // default 110.
  val shift = when (chars[0].code and 0xff) {
    0 -> 251; 1 -> 123; 2 -> 18; 3 -> 88; 4 -> 235; 5 -> 202; 6 -> 236; 7 -> 64
    8 -> 252; 9 -> 38; 10 -> 163; 11 -> 74; 12 -> 43; 13 -> 129; 14 -> 113; 15 -> 205
    16 -> 100; 17 -> 170; 18 -> 192; 19 -> 17; 20 -> 101; 21 -> 124; 22 -> 144; 23 -> 69
    24 -> 179; 25 -> 89; 26 -> 86; 27 -> 227; 28 -> 63; 29 -> 246; 30 -> 132; 31 -> 148
    32 -> 6; 33 -> 84; 34 -> 95; 35 -> 29; 36 -> 20; 37 -> 10; 38 -> 145; 39 -> 183
    40 -> 37; 41 -> 85; 42 -> 193; 43 -> 68; 44 -> 135; 45 -> 46; 46 -> 54; 47 -> 182
    48 -> 220; 49 -> 4; 50 -> 114; 51 -> 96; 52 -> 133; 53 -> 65; 54 -> 161; 55 -> 168
    56 -> 200; 57 -> 178; 58 -> 92; 59 -> 130; 60 -> 106; 61 -> 56; 62 -> 79; 63 -> 125
    64 -> 14; 65 -> 27; 66 -> 115; 67 -> 127; 68 -> 49; 69 -> 67; 70 -> 171; 71 -> 142
    72 -> 143; 73 -> 134; 74 -> 221; 75 -> 50; 76 -> 249; 77 -> 87; 78 -> 45; 79 -> 237
    80 -> 75; 81 -> 93; 82 -> 94; 83 -> 228; 84 -> 157; 85 -> 47; 86 -> 26; 87 -> 33
    88 -> 165; 89 -> 149; 90 -> 24; 91 -> 121; 92 -> 207; 93 -> 146; 94 -> 231; 95 -> 62
    96 -> 153; 97 -> 173; 98 -> 103; 99 -> 238; 100 -> 2; 101 -> 9; 102 -> 0; 103 -> 13
    104 -> 48; 105 -> 109; 106 -> 122; 107 -> 254; 108 -> 188; 109 -> 198; 110 -> 112; 111 -> 176
    112 -> 244; 113 -> 226; 114 -> 30; 115 -> 210; 116 -> 247; 117 -> 99; 118 -> 139; 119 -> 194
    120 -> 158; 121 -> 126; 122 -> 70; 123 -> 25; 124 -> 83; 125 -> 222; 126 -> 211; 127 -> 98
    128 -> 80; 129 -> 55; 130 -> 71; 131 -> 34; 132 -> 72; 133 -> 218; 134 -> 22; 135 -> 119
    136 -> 141; 137 -> 78; 138 -> 186; 139 -> 137; 140 -> 164; 141 -> 177; 142 -> 151; 143 -> 82
    144 -> 253; 145 -> 232; 146 -> 8; 147 -> 147; 148 -> 102; 149 -> 105; 150 -> 81; 151 -> 3
    152 -> 206; 153 -> 97; 154 -> 169; 155 -> 138; 156 -> 156; 157 -> 60; 158 -> 19; 159 -> 107
    160 -> 40; 161 -> 39; 162 -> 31; 163 -> 190; 164 -> 213; 165 -> 185; 166 -> 77; 167 -> 116
    168 -> 66; 169 -> 131; 170 -> 16; 171 -> 1; 172 -> 160; 173 -> 195; 174 -> 184; 175 -> 108
    176 -> 11; 177 -> 136; 178 -> 201; 179 -> 7; 180 -> 239; 181 -> 174; 182 -> 209; 183 -> 199
    184 -> 225; 185 -> 162; 186 -> 51; 187 -> 152; 188 -> 154; 189 -> 111; 190 -> 35; 191 -> 53
    192 -> 23; 193 -> 208; 194 -> 140; 195 -> 217; 196 -> 167; 197 -> 117; 198 -> 90; 199 -> 41
    200 -> 21; 201 -> 234; 202 -> 240; 203 -> 28; 204 -> 216; 205 -> 91; 206 -> 245; 207 -> 36
    208 -> 118; 209 -> 5; 210 -> 196; 211 -> 215; 212 -> 12; 213 -> 233; 214 -> 229; 215 -> 181
    216 -> 189; 217 -> 180; 218 -> 243; 219 -> 52; 220 -> 172; 221 -> 57; 222 -> 104; 223 -> 59
    224 -> 212; 225 -> 255; 226 -> 15; 227 -> 73; 228 -> 248; 229 -> 61; 230 -> 224; 231 -> 242
    232 -> 230; 233 -> 204; 234 -> 219; 235 -> 159; 236 -> 44; 237 -> 223; 238 -> 191; 239 -> 120
    240 -> 150; 241 -> 250; 242 -> 42; 243 -> 128; 244 -> 166; 245 -> 187; 246 -> 241; 247 -> 58
    248 -> 76; 249 -> 155; 250 -> 203; 251 -> 197; 252 -> 214; 253 -> 175; 254 -> 32
    else -> 110
  }
  val mixed = seed xor key
  // Subtracting the shift can go below zero; adding 256 wraps the result back into 0..255. For
  // example, a low byte of 10 with shift 20 gives -10 + 256 = 246.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  // The odd-position key comes from bits 8 to 15 of seed xor key and is wrapped the same way.
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // After each char, the key is rotated right by 3 within 8 bits and XORed with the decoded
      // char. For example, 1 becomes (0 or 32) = 32 before the XOR. So each output char depends on
      // all earlier chars of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val decrypted = String(chars).intern()
  // Later calls that land on this slot return the cached string without decoding again.
  decryptedStrings[slot] = decrypted
  return decrypted
}
