/*
 * Runs once per process when a project opens. If the availability check passes, it reads three
 * string values through a reflectively resolved static method, may point the project's server at a
 * port and address, and may write the session join link into a file. Log messages, error texts and
 * lookup arguments come from a masked string table held in the companion object. That table is
 * unmasked lazily and cached there. Every failure, including the ones raised on purpose, is caught
 * and logged, so the activity never throws.
 */
package com.intellij.cwm.plugin.internal

import com.intellij.cwm.plugin.common.CodeWithMeAvailabilityService
import com.intellij.cwm.plugin.license.ArrayHelper
import com.intellij.cwm.plugin.options.CodeWithMeSystemSettings
import com.intellij.cwm.plugin.options.LobbyServerConfiguration
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import java.lang.reflect.InvocationTargetException
import java.net.URI
import java.net.URL
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.exists
import kotlin.io.path.writeText
import kotlinx.coroutines.flow.first

internal class RdServerOnProjectOpen: ProjectActivity {
  companion object {
    // Masked string table; entries are unmasked lazily by decodeString
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of unmasked strings, with one slot per table entry. Companion properties initialize in
     * declaration order, so this array and encodedStrings must come before the vals below, whose
     * initializers already call decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(38)

    @JvmField
    val listenOnProjectOpenPortProperty: String = decodeString(-244908223, -244921803, 23257492825019L.toInt())
    @JvmField
    val listenOnInterfaceProperty: String = decodeString(-244908218, 244919783, 23257492825019L.toInt())
    private val createSessionJoinLinkFileOnProjectOpenProperty: String = decodeString(-244908217, -244936956, 23257492825019L.toInt())
    private val logger = logger<RdServerOnProjectOpen>()
    /**
     * Lives in the companion, so it is shared by every project in the JVM. After the first project
     * sets it, no later project gets past the guard in execute, and it is never reset here.
     */
    private val initiatedListening = AtomicBoolean(false)

    /**
     * Rebuilds the table as one flat array: the count keeps running across both blocks. Within a
     * block, each string's length is read from the character just before it, except for the first
     * string, whose length is given. Each character is XORed with seed xor a mask picked by its
     * position modulo 7, and the cycle restarts for each string. For example, position 8 gives 8 %
     * 7 = 1 and mask 3, so with seed 89 the character is XORed with 89 xor 3 = 90.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(38)
      var count = 0
      // Each packed block starts with a string of the given length, followed by length-prefixed strings
      for ((packed, firstLength, seed) in listOf(Triple("", '+'.code, 89), Triple("", '\u001c'.code, 126))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            val mask = when (i % 7) {
              0 -> 24
              1 -> 3
              2 -> 96
              3 -> 21
              4 -> 112
              5 -> 44
              else -> 72
            }
            chars[i] = (chars[i].code xor (seed xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) break
          length = packed[start].code
          start++
        }
      }
      return strings
    }

    /**
     * Takes the low 16 bits of id xor salt xor a constant as the table index, and returns the
     * cached result when there is one. Both starting masks come from key xor salt: the low byte
     * feeds even positions and the second byte feeds odd ones. Each mask has the offset for the
     * entry's first character subtracted and is wrapped into 0..255 (low byte 10 with offset 46
     * gives -36 + 256 = 220). After each character is XORed, its mask is rotated right by 3 within
     * 8 bits and XORed with the character just produced. For example, mask 0x81 rotates to 0x30,
     * and with output 0x41 it becomes 0x71. Each output therefore depends on the ones before it,
     * so decoding must run from index 0.
     */
    private fun decodeString(id: Int, key: Int, salt: Int): String {
      val index = (id xor salt xor 0xffffdcd9.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      val offset = keyOffset(chars[0].code and 0xff)
      val mixed = key xor salt
      var evenMask = ((mixed and 0xff) - offset).let { if (it < 0) it + 256 else it }
      var oddMask = (((mixed and 0xffff) ushr 8) - offset).let { if (it < 0) it + 256 else it }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      return String(chars).intern().also { decodedStrings[index] = it }
    }

    /**
     * Lookup from the first encoded character's low byte to an offset taken off both starting
     * masks. Input is always 0..255, so the else branch only covers 255.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 218; 1 -> 46; 2 -> 219; 3 -> 17; 4 -> 27; 5 -> 38; 6 -> 223; 7 -> 75; 8 -> 156; 9 -> 222
      10 -> 155; 11 -> 95; 12 -> 53; 13 -> 130; 14 -> 48; 15 -> 100; 16 -> 63; 17 -> 140; 18 -> 104; 19 -> 189
      20 -> 178; 21 -> 79; 22 -> 198; 23 -> 182; 24 -> 101; 25 -> 193; 26 -> 196; 27 -> 22; 28 -> 23; 29 -> 209
      30 -> 102; 31 -> 187; 32 -> 147; 33 -> 185; 34 -> 69; 35 -> 29; 36 -> 99; 37 -> 233; 38 -> 252; 39 -> 125
      40 -> 200; 41 -> 204; 42 -> 32; 43 -> 72; 44 -> 122; 45 -> 138; 46 -> 249; 47 -> 243; 48 -> 208; 49 -> 76
      50 -> 55; 51 -> 166; 52 -> 183; 53 -> 0; 54 -> 36; 55 -> 15; 56 -> 195; 57 -> 11; 58 -> 159; 59 -> 199
      60 -> 190; 61 -> 91; 62 -> 153; 63 -> 6; 64 -> 250; 65 -> 59; 66 -> 90; 67 -> 16; 68 -> 164; 69 -> 224
      70 -> 58; 71 -> 247; 72 -> 136; 73 -> 158; 74 -> 179; 75 -> 109; 76 -> 31; 77 -> 240; 78 -> 197; 79 -> 44
      80 -> 77; 81 -> 26; 82 -> 201; 83 -> 152; 84 -> 232; 85 -> 202; 86 -> 139; 87 -> 184; 88 -> 49; 89 -> 98
      90 -> 146; 91 -> 110; 92 -> 114; 93 -> 253; 94 -> 248; 95 -> 212; 96 -> 234; 97 -> 160; 98 -> 215; 99 -> 157
      100 -> 241; 101 -> 73; 102 -> 39; 103 -> 129; 104 -> 211; 105 -> 97; 106 -> 117; 107 -> 30; 108 -> 137; 109 -> 245
      110 -> 175; 111 -> 206; 112 -> 78; 113 -> 2; 114 -> 86; 115 -> 115; 116 -> 151; 117 -> 236; 118 -> 64; 119 -> 9
      120 -> 66; 121 -> 225; 122 -> 105; 123 -> 106; 124 -> 226; 125 -> 82; 126 -> 50; 127 -> 80; 128 -> 254; 129 -> 135
      130 -> 192; 131 -> 170; 132 -> 96; 133 -> 83; 134 -> 144; 135 -> 12; 136 -> 172; 137 -> 45; 138 -> 57; 139 -> 87
      140 -> 154; 141 -> 108; 142 -> 173; 143 -> 251; 144 -> 111; 145 -> 231; 146 -> 4; 147 -> 246; 148 -> 37; 149 -> 177
      150 -> 171; 151 -> 3; 152 -> 20; 153 -> 181; 154 -> 21; 155 -> 210; 156 -> 51; 157 -> 65; 158 -> 81; 159 -> 60
      160 -> 230; 161 -> 47; 162 -> 120; 163 -> 56; 164 -> 61; 165 -> 52; 166 -> 5; 167 -> 70; 168 -> 143; 169 -> 188
      170 -> 148; 171 -> 244; 172 -> 116; 173 -> 13; 174 -> 227; 175 -> 128; 176 -> 84; 177 -> 103; 178 -> 141; 179 -> 68
      180 -> 119; 181 -> 134; 182 -> 124; 183 -> 239; 184 -> 149; 185 -> 214; 186 -> 92; 187 -> 74; 188 -> 127; 189 -> 132
      190 -> 228; 191 -> 191; 192 -> 126; 193 -> 176; 194 -> 235; 195 -> 14; 196 -> 167; 197 -> 85; 198 -> 221; 199 -> 217
      200 -> 93; 201 -> 255; 202 -> 7; 203 -> 216; 204 -> 150; 205 -> 67; 206 -> 145; 207 -> 161; 208 -> 42; 209 -> 123
      210 -> 34; 211 -> 18; 212 -> 8; 213 -> 213; 214 -> 205; 215 -> 238; 216 -> 237; 217 -> 54; 218 -> 35; 219 -> 1
      220 -> 180; 221 -> 24; 222 -> 88; 223 -> 174; 224 -> 142; 225 -> 43; 226 -> 203; 227 -> 19; 228 -> 133; 229 -> 107
      230 -> 94; 231 -> 41; 232 -> 33; 233 -> 165; 234 -> 118; 235 -> 162; 236 -> 71; 237 -> 112; 238 -> 242; 239 -> 220
      240 -> 25; 241 -> 10; 242 -> 186; 243 -> 40; 244 -> 121; 245 -> 89; 246 -> 131; 247 -> 113; 248 -> 229; 249 -> 169
      250 -> 168; 251 -> 28; 252 -> 163; 253 -> 194; 254 -> 207
      else -> 62
    }
  }

  override suspend fun execute(project: Project) {
    val key = 126770899211420L
    val salt = key.toInt()
    try {
      // Availability is checked before the flag is set, so while the feature is unavailable the
      // flag stays false and a later project open can still proceed.
      if (!CodeWithMeAvailabilityService.isAvailable) return
      if (initiatedListening.getAndSet(true)) return

      // Pushes the IDE logger factory as the current ILoggerFactory in rd's Statics registry,
      // before any server setup below.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      // Property values are read through a reflectively resolved method
      val portArguments = ReflectionHelper.toArguments(decodeString(-644511675, -644501218, salt))
      // All three lookups pass the same identifiers, so one method is invoked three times and only
      // the argument arrays differ. It is called statically with a null receiver, and a null
      // result means the value is absent.
      val portMethod = ReflectionHelper.lookupMethod(6152575165362509163L, key)
      val projectFile = try {
        portMethod.invoke(null, *portArguments) as String?
      }
      catch (e: InvocationTargetException) {
        // Rethrows the method's own exception instead of the reflection wrapper, so the outer
        // catch logs the real cause.
        throw e.targetException
      }
      // A missing or non-numeric value becomes null, which skips the listening step.
      val listenOnProjectOpenPort = projectFile?.toIntOrNull()
      val addressArguments = ReflectionHelper.toArguments(decodeString(-644511676, 644510022, salt))
      val addressMethod = ReflectionHelper.lookupMethod(6152575165362509163L, key)
      val listenOnAddress = try {
        addressMethod.invoke(null, *addressArguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      val linkFileArguments = ReflectionHelper.toArguments(decodeString(-644511673, 644486306, salt))
      val linkFileMethod = ReflectionHelper.lookupMethod(6152575165362509163L, key)
      val linkFileValue = try {
        linkFileMethod.invoke(null, *linkFileArguments) as String?
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
      // A relative path is resolved against the process working directory, so the log messages and
      // file operations all see one absolute path.
      val createSessionJoinLinkFile = linkFileValue?.let { Path.of(it).toAbsolutePath() }
      // A port and a link file set together are rejected: error throws IllegalStateException,
      // which the outer catch logs, and nothing further happens.
      if (listenOnProjectOpenPort != null && createSessionJoinLinkFile != null) {
        error(decodeString(-644511674, -644512484, salt))
      }
      if (listenOnProjectOpenPort != null) {
        logger.info(decodeString(-644511679, 644513708, salt) + listenOnProjectOpenPort + decodeString(-644511680, -644491016, salt) + listenOnAddress)

        // When no address value is given, a default from the string table is used.
        ArrayHelper.provider.forProject(project).setServer(listenOnAddress ?: decodeString(-644511677, -644484403, salt), listenOnProjectOpenPort)
      }
      // With no link file requested, the work ends here, after any server setup above.
      if (createSessionJoinLinkFile == null) return
      logger.info(decodeString(-644511678, -644510988, salt) + createSessionJoinLinkFile)

      // A stale join link file is moved aside and removed before the new link is written
      if (createSessionJoinLinkFile.exists()) {
        logger.info("$createSessionJoinLinkFile" + decodeString(-644511667, -644485339, salt))
        // The temporary name is created in the same directory, so the move stays within that
        // directory before the delete.
        val tempFile = Files.createTempFile(createSessionJoinLinkFile.parent, "", decodeString(-644511668, -644488386, salt)).toAbsolutePath()
        Files.move(createSessionJoinLinkFile, tempFile)
        logger.info(decodeString(-644511671, -644506131, salt) + createSessionJoinLinkFile + decodeString(-644511672, 644502577, salt) + tempFile)
        Files.delete(tempFile)
        logger.info(decodeString(-644511669, 644499548, salt) + tempFile)
      }

      val settings: CodeWithMeSystemSettings = ApplicationManager.getApplication().service()
      // Suspends until the settings flow emits a configuration that is not Loading, and takes only
      // that first value.
      val lobbyConfiguration = settings.currentConfig.first { it !is LobbyServerConfiguration.Loading }
      // Only a Public lobby configuration lets the join link be written. Disabled and Enterprise
      // end in error, which is logged by the outer catch.
      val configuration: LobbyServerConfiguration.Public = when (lobbyConfiguration) {
        LobbyServerConfiguration.Disabled -> error(decodeString(-644511657, 644482434, salt))
        is LobbyServerConfiguration.Enterprise -> error(decodeString(-644511658, -644504375, salt))
        is LobbyServerConfiguration.Public -> lobbyConfiguration
        LobbyServerConfiguration.Loading -> error(decodeString(-644511652, -644508655, salt))
      }

      if (configuration.url.isEditable) {
        if (configuration.url.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
          logger.error(decodeString(-644511663, 644509077, salt))
          ApplicationManager.getApplication().service<CodeWithMeSystemSettings>().setLobbyUrlToPropertiesComponent(URL(decodeString(-644511651, 644485323, salt)))
        }
      }

      logger.info(decodeString(-644511649, 644483033, salt) + configuration.url.serverURL)
      // Blocks for at most one minute waiting for the server URI. A timeout or a failed future
      // throws into the outer catch, so the link file is not written.
      val joinLink: URI = ArrayHelper.provider.forProject(project).serverUriFuture().toCompletableFuture().get(1, TimeUnit.MINUTES)
      logger.info(decodeString(-644511650, 644483584, salt) + joinLink + decodeString(-644511655, 644499786, salt) + createSessionJoinLinkFile)
      // Creates the file, or overwrites it, with only the URI text.
      createSessionJoinLinkFile.writeText(joinLink.toString())
      logger.info(decodeString(-644511653, 644509478, salt) + joinLink + decodeString(-644511654, 644483737, salt) + createSessionJoinLinkFile)
    }
    catch (err: Throwable) {
      // Catches every Throwable, including the deliberate error calls and the unwrapped reflection
      // causes. It logs the message at error level, with the cause attached, and returns normally.
      Logger.getInstance(this::class.java).error(decodeString(-644511643, -644509152, salt) + err.message, err)
    }
  }
}
