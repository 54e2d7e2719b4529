/*
 * Lets the IDE log uploader collect the thin client's log session directories, split into sessions
 * that match the current connection and older ones. getAdditionalLogFiles finds the session
 * directories, reads each one's stored fingerprints, and checks them against the current session's
 * fingerprints using hasMatchingFp. The regex and entry labels come from decodeString, which reads
 * a string table that the companion's init block builds once. Any exception while classifying is
 * logged, and the method then returns an empty list.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import kotlinx.coroutines.withTimeoutOrNull
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds

class ThinClientLogProvider : LogProvider {
  companion object {
    /**
     * Timeout in seconds
     */
    const val GET_FINGERPRINTS_TIMEOUT = 10

    /**
     * Both arrays have five slots, indexed alike: encryptedStrings holds the raw chunks built by
     * init, and decodedStrings caches each chunk's decoded form on first use.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Builds the encrypted string table from two packed blobs
      val strings = arrayOfNulls<String>(5)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '5'.code
      var position = -1
      var charKey = 123
      var secondBlob = false
      // Each pass cuts one chunk, then reads the next chunk's length from the char that follows
      // it. Position starts at -1 and is incremented before the cut, which skips that length char.
      // After the first blob runs out, the loop resets its state for the second blob with its own
      // key, then stops.
      while (true) {
        position++
        strings[count++] = unmaskChunk(blob.substring(position, position + chunkLength), charKey)
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 5
        position = -1
        charKey = 22
        secondBlob = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(5)
    }

    /**
     * XORs every char with charKey xor a mask that cycles with period 7 over the char index.
     * Because the do-while tests its bound after the body, the chunk must hold at least one char.
     */
    private fun unmaskChunk(chunk: String, charKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 100
          1 -> 31
          2 -> 113
          3 -> 95
          4 -> 19
          5 -> 60
          else -> 99
        }
        chars[index] = (chars[index].code xor (charKey xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes and caches an entry of the encrypted string table
    private fun decodeString(first: Int, second: Int, third: Int): String {
      // The index is kept to 16 bits and must land inside the five-slot table, so only matching
      // argument combinations are valid.
      val index = (first xor third xor 0xffff8a02.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encrypted char selects the shift that both starting keys
        // subtract.
        val shift = when (chars[0].code and 0xff) {
          0 -> 27; 1 -> 5; 2 -> 25; 3 -> 236; 4 -> 147; 5 -> 58; 6 -> 191; 7 -> 47; 8 -> 253; 9 -> 98
          10 -> 79; 11 -> 85; 12 -> 148; 13 -> 150; 14 -> 244; 15 -> 76; 16 -> 126; 17 -> 81; 18 -> 91; 19 -> 177
          20 -> 127; 21 -> 4; 22 -> 110; 23 -> 178; 24 -> 57; 25 -> 12; 26 -> 71; 27 -> 216; 28 -> 14; 29 -> 231
          30 -> 18; 31 -> 241; 32 -> 95; 33 -> 94; 34 -> 234; 35 -> 165; 36 -> 15; 37 -> 122; 38 -> 135; 39 -> 111
          40 -> 40; 41 -> 213; 42 -> 248; 43 -> 61; 44 -> 171; 45 -> 255; 46 -> 102; 47 -> 11; 48 -> 143; 49 -> 87
          50 -> 237; 51 -> 217; 52 -> 54; 53 -> 9; 54 -> 136; 55 -> 229; 56 -> 246; 57 -> 121; 58 -> 1; 59 -> 107
          60 -> 74; 61 -> 142; 62 -> 207; 63 -> 194; 64 -> 99; 65 -> 118; 66 -> 51; 67 -> 170; 68 -> 10; 69 -> 192
          70 -> 43; 71 -> 106; 72 -> 125; 73 -> 211; 74 -> 93; 75 -> 158; 76 -> 129; 77 -> 80; 78 -> 22; 79 -> 130
          80 -> 16; 81 -> 179; 82 -> 204; 83 -> 149; 84 -> 172; 85 -> 115; 86 -> 230; 87 -> 96; 88 -> 70; 89 -> 140
          90 -> 198; 91 -> 105; 92 -> 13; 93 -> 242; 94 -> 42; 95 -> 175; 96 -> 103; 97 -> 0; 98 -> 134; 99 -> 196
          100 -> 65; 101 -> 187; 102 -> 189; 103 -> 245; 104 -> 123; 105 -> 36; 106 -> 31; 107 -> 29; 108 -> 26; 109 -> 55
          110 -> 37; 111 -> 56; 112 -> 252; 113 -> 59; 114 -> 30; 115 -> 28; 116 -> 156; 117 -> 48; 118 -> 220; 119 -> 63
          120 -> 46; 121 -> 186; 122 -> 185; 123 -> 157; 124 -> 203; 125 -> 114; 126 -> 112; 127 -> 52; 128 -> 69; 129 -> 35
          130 -> 210; 131 -> 34; 132 -> 184; 133 -> 238; 134 -> 195; 135 -> 108; 136 -> 119; 137 -> 239; 138 -> 64; 139 -> 45
          140 -> 155; 141 -> 205; 142 -> 208; 143 -> 201; 144 -> 141; 145 -> 90; 146 -> 212; 147 -> 77; 148 -> 101; 149 -> 153
          150 -> 160; 151 -> 72; 152 -> 154; 153 -> 6; 154 -> 131; 155 -> 3; 156 -> 193; 157 -> 243; 158 -> 21; 159 -> 66
          160 -> 83; 161 -> 38; 162 -> 161; 163 -> 166; 164 -> 168; 165 -> 162; 166 -> 133; 167 -> 222; 168 -> 139; 169 -> 33
          170 -> 227; 171 -> 221; 172 -> 228; 173 -> 164; 174 -> 44; 175 -> 247; 176 -> 24; 177 -> 202; 178 -> 225; 179 -> 235
          180 -> 219; 181 -> 49; 182 -> 183; 183 -> 251; 184 -> 206; 185 -> 180; 186 -> 224; 187 -> 7; 188 -> 233; 189 -> 20
          190 -> 113; 191 -> 109; 192 -> 97; 193 -> 138; 194 -> 181; 195 -> 117; 196 -> 218; 197 -> 249; 198 -> 62; 199 -> 82
          200 -> 23; 201 -> 167; 202 -> 240; 203 -> 32; 204 -> 152; 205 -> 88; 206 -> 92; 207 -> 173; 208 -> 226; 209 -> 250
          210 -> 50; 211 -> 84; 212 -> 223; 213 -> 78; 214 -> 151; 215 -> 169; 216 -> 104; 217 -> 214; 218 -> 232; 219 -> 188
          220 -> 60; 221 -> 137; 222 -> 89; 223 -> 8; 224 -> 128; 225 -> 209; 226 -> 190; 227 -> 86; 228 -> 200; 229 -> 39
          230 -> 2; 231 -> 124; 232 -> 174; 233 -> 197; 234 -> 100; 235 -> 215; 236 -> 75; 237 -> 67; 238 -> 116; 239 -> 120
          240 -> 53; 241 -> 41; 242 -> 68; 243 -> 182; 244 -> 163; 245 -> 146; 246 -> 73; 247 -> 17; 248 -> 19; 249 -> 254
          250 -> 144; 251 -> 176; 252 -> 145; 253 -> 159; 254 -> 132
          else -> 199
        }
        val mixed = second xor third
        // Subtraction can go negative, so 256 is added to wrap it back into 0..255. For example, a
        // low byte of 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // bits within a byte and XORed with the decoded char. For example, a key of 1 becomes 32
        // before that XOR. Each char therefore depends on the decoded char two positions earlier.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
    /**
     * Target of the error report in getAdditionalLogFiles' catch block.
     */
    private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(ThinClientLogProvider::class.java)
  }

  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // Only the low 32 bits of this value reach decodeString, through toInt.
    val stringKey = 94762300736237L
    // This regex identifies session directory names. It is used both for the log directory itself
    // and for every child of the listed directory.
    val backendLogRegex = Regex(decodeString(1857655110 - 2135, 1857655110 - 2939, stringKey.toInt()))

    val clientLogDir = PathManager.getLogDir()

    val previousClientSessionPath: Path?
    val patchedClientLogDir: Path

    // When the log directory itself is a session directory, sessions are listed from its parent
    if (backendLogRegex.matches(clientLogDir.name)) {
      previousClientSessionPath = clientLogDir
      patchedClientLogDir = clientLogDir.parent
    }
    else {
      previousClientSessionPath = null
      patchedClientLogDir = clientLogDir
    }

    // Fingerprints are null when there is no project or the service does not answer within
    // GET_FINGERPRINTS_TIMEOUT seconds. In that case the name fallback below decides which session
    // is similar.
    try {
      // Best-effort fingerprints of the current session
      val currentSessionData =
        project?.let {
          runBlockingCancellable {
            withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
              ThinClientDiagnosticsService.getInstance(project).getFingerprints()
            }
          }
        }
      val currentSessionFingerprints = currentSessionData?.fingerprints

      val previousSessions = ArrayList<Path>()
      val similarSessions = ArrayList<Path>()
      val patchedClientLogFile = patchedClientLogDir.toFile()
      val clientSessions = patchedClientLogFile.listFiles()
      // When the directory cannot be listed, the whole directory is returned as one entry with an
      // empty label, instead of split entries.
      if (clientSessions == null) {
        return listOf(LogProvider.LogsEntry("", listOf(patchedClientLogDir)))
      }
      for (sessionDir in clientSessions) {
        // We analyze each session separately

        // Skip regular files and non-session directories
        if (!sessionDir.isDirectory) {
          continue
        }
        if (!backendLogRegex.matches(sessionDir.name)) {
          continue
        }

        // A session without a sessions file keeps an empty list, which can never match, so it goes
        // to the name fallback or to previous sessions.
        val fingerprintFile = sessionDir.resolve(FingerprintJsonManager.SESSIONS_JSON)
        var fingerprints: List<Fingerprint>? = emptyList()
        if (fingerprintFile.exists()) {
          val fpManager = FingerprintJsonManager()
          fingerprints = fpManager.getFingerprints(fingerprintFile.toPath(), false)
        }

        // Each session lands in exactly one list. It is similar if any stored fingerprint matches
        // the current ones, or if the current fingerprints are missing and its name equals the
        // current log directory's name. Otherwise it is a previous session.
        if (hasMatchingFp(fingerprints, currentSessionFingerprints)) {
          similarSessions.add(sessionDir.toPath())
        }
        else if (currentSessionFingerprints == null && sessionDir.name == previousClientSessionPath?.name) {
          // Without current fingerprints, fall back to matching the session directory by name
          similarSessions.add(sessionDir.toPath())
        }
        else {
          previousSessions.add(sessionDir.toPath())
        }
      }
      // The order is fixed: matching sessions come first, then all other sessions. Either list may
      // be empty.
      return listOf(
        LogProvider.LogsEntry(decodeString(1857655110 - 2137, -1857655110 - 22551, stringKey.toInt()), similarSessions),
        LogProvider.LogsEntry(decodeString(1857655110 - 2138, -1857655110 - 19019, stringKey.toInt()), previousSessions)
      )
    }
    catch (e: Exception) {
      LOG.error(decodeString(1857655110 - 2139, 1857655110 + 9383, stringKey.toInt()), e)
      return emptyList()
    }
  }

  /**
   * Returns false when either side is null or the host list is empty. Otherwise it is true as soon
   * as one client fingerprint string is found in the host list. For example, client fingerprints a
   * and b against host list b gives true.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    if (hostFingerprints.isNullOrEmpty()) {
      return false
    }
    if (clientFingerprints == null) {
      return false
    }
    return clientFingerprints.any { hostFingerprints.contains(it.fingerprint) }
  }
}
