/*
 * Runs one simulated file transfer between the frontend and the backend, in the direction chosen
 * by front2Back, and shows each step as an IDE background progress with a localized title. The
 * top-level helpers each return a suspend block for one step: create a sized temporary file, await
 * a future, ask the simulation API to start a backend-initiated transfer, receive a file, or
 * delete a file. execute passes these blocks to withBackgroundProgress in order, and the temporary
 * file is always removed when the transfer ends. Progress titles are bundle keys produced by
 * decryptString, which caches every decoded entry in companion state.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CompletableFuture
import kotlin.io.path.createTempFile

/**
 * The file is created only when the returned block runs inside withBackgroundProgress; setLength
 * gives it fileSize bytes without writing any content.
 */
private inline fun createTransferFile(fileSize: Long): suspend CoroutineScope.() -> File {
    val creating: suspend CoroutineScope.() -> File = {
        createTempFile().toFile().also { file -> RandomAccessFile(file, "rw").use { it.setLength(fileSize) } }
    }
    return creating
}

/**
 * await rethrows the future's failure, so a failed send reaches the catch block in execute.
 */
private inline fun awaitTransfer(future: CompletableFuture<*>): suspend CoroutineScope.() -> Unit {
    val opening: suspend CoroutineScope.() -> Unit = { future.await() }
    return opening
}

/**
 * Passes false as the first argument, where the frontend-to-backend branch of execute passes true.
 */
private inline fun launchBackTransfer(fileName: String, fileSize: Long): suspend CoroutineScope.() -> Unit {
    val launching: suspend CoroutineScope.() -> Unit =
        { FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize) }
    return launching
}

/**
 * The received file may be null; execute then returns without any cleanup step.
 */
private inline fun receiveTransferFile(
    fileTransmissionService: ThinClientFileTransmission,
    request: FileTransmissionRequest,
): suspend CoroutineScope.() -> File? {
    val receiving: suspend CoroutineScope.() -> File? =
        { fileTransmissionService.receiveFileAsync(request).await() }
    return receiving
}

/**
 * The result of delete is ignored, so a failed deletion is not reported.
 */
private inline fun deleteTransferFile(file: File): suspend CoroutineScope.() -> Unit {
    val deleting: suspend CoroutineScope.() -> Unit = { file.delete() }
    return deleting
}

/**
 * request is used for both sending and receiving; fileName and fileSize go to launchTransfer, and
 * fileSize also sets the length of the sent file.
 */
internal class FrontendFileTransferSimulationLaunchTransfer1(
  private val front2Back: Boolean,
  private val project: Project,
  private val fileTransmissionService: ThinClientFileTransmission,
  private val request: FileTransmissionRequest,
  private val fileName: String,
  private val fileSize: Long,
) {

  companion object {
    /**
     * Only the low 32 bits reach decryptString, through toInt() at each call site.
     */
    private const val STRING_KEY = 2823629349491L

    /**
     * Applied in a cycle of seven, so character i uses mask i % 7.
     */
    private val chunkMasks = intArrayOf(94, 2, 21, 45, 28, 85, 30)

    @Suppress("SpellCheckingInspection")
    private val encryptedStrings: Array<String?> = decodeStringTable()

    private val decryptKeys = intArrayOf(
      111,  76, 171, 143, 214, 204,  52, 248,  39,  55, 169,  42, 172, 146,  88,  26,
      234, 157,  33, 104, 185, 166, 138,  22, 207, 209,  50,   0, 215, 218, 165, 159,
      118, 161,  65, 152, 224, 141,  71, 220, 109, 245, 125, 133,  97, 160, 244, 148,
       7,   3, 130,  24, 251, 123, 103,  21, 154,  75, 167, 107, 225, 212,  69, 210,
      28,   1, 190, 192, 178, 170,  98, 124,  17,  53,  67, 249, 105, 100, 114,  60,
      116, 198, 127, 227,  99, 208, 164,   9,   6,  27,  94, 126,  37, 179, 183,   5,
      51, 115,  12, 102, 252,  58, 235, 184, 222,  18,  62, 243, 128,  86, 180, 238,
      112, 216, 113, 162, 150, 196, 226, 254, 110, 211, 153,  38,  61,  10,  81,  96,
      106, 195,  43, 144, 188,  20, 139,  29, 223,  85, 194, 253, 197, 140, 151, 202,
      89, 121, 236,  80, 176,  73,  77,  70,  40, 242, 131,  91,  48, 219,  59, 93,
      44,  68,  63, 232, 230,  46, 181,  31, 250,  36, 201,  45,  49, 149, 200,  14,
      191, 173, 241, 163, 117, 213, 177, 136,  54, 193,  83, 156, 255, 206,  16,  66,
      240,  11, 155, 145,  41,   4, 231,  32,  47,  78,  79, 203, 174, 247, 205,  74,
      2, 189, 108,  95,  34, 122, 187,  87, 229, 147, 158,  82, 168, 142,  90,  19,
      132, 129, 217,  84, 120,  56, 101,  92,  57,  25, 199,  23,  64, 175,  35,  15,
      237, 186, 221,  72, 135, 239, 134, 182,  13, 233,   8, 228, 246,  30, 137, 119
    )

    @Suppress("SpellCheckingInspection")
    private val decodedStrings: Array<String?> = arrayOfNulls(7)

    // Splits the length-prefixed chunks into entries and removes the per-chunk XOR mask
    private fun decodeStringTable(): Array<String?> {
      // count is shared by both chunks, so entries of the second chunk follow those of the first
      // in the table.
      val strings = arrayOfNulls<String>(7)
      var count = 0
      for ((data, firstLength, chunkKey) in listOf(Triple("", ' ', 41), Triple("", '#', 104))) {
        var pos = 0
        // The first entry's length comes from the Triple; each later length is read from the
        // character just before that entry.
        var length = firstLength.code
        while (true) {
          val chars = data.substring(pos, pos + length).toCharArray()
          var i = 0
          // The do-while loop assumes every entry is at least one character long.
          do {
            chars[i] = (chars[i].code xor (chunkKey xor chunkMasks[i % 7])).toChar()
            i++
          } while (i < chars.size)
          strings[count++] = String(chars).intern()
          pos += length
          // A chunk ends only when pos reaches the end of its data, after the last entry.
          if (pos >= data.length) break
          length = data[pos].code
          pos++
        }
      }
      return strings
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The result must fall in 0..6, the size of both string arrays.
      val index = (id xor key xor 0x120a) and 0xffff
      val decoded = decodedStrings[index]
      if (decoded != null) return decoded

      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first encrypted character selects one of the 256 table values.
      val k = decryptKeys[chars[0].code and 0xff]

      val mixed = seed xor key
      // ka comes from the low byte of seed xor key and kb from the byte above it, each minus k and
      // wrapped into 0..255; for example a low byte of 10 with k 20 gives -10 + 256 = 246.
      var ka = (mixed and 0xff) - k
      if (ka < 0) ka += 256
      var kb = ((mixed and 0xffff) ushr 8) - k
      if (kb < 0) kb += 256

      // Even positions use ka and odd positions use kb. After each character, its key is rotated
      // right by three bits within a byte and XORed with the decoded character, for example 1
      // becomes 32 before the XOR. Each key therefore depends on the earlier decoded characters of
      // the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor ka).toChar()
          ka = (((ka ushr 3) or (ka shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor kb).toChar()
          kb = (((kb ushr 3) or (kb shl 5)) xor chars[i].code) and 0xff
        }
      }

      return String(chars).intern().also { value ->
        decodedStrings[index] = value
      }
    }
  }

  suspend fun execute() {
    if (front2Back) {
      // Front2Back
      // Prepare and send file to the backend
      val file = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(1835839609, -1835830648, STRING_KEY.toInt())),
        cancellable = false,
        createTransferFile(fileSize))
      // Creating the file happens outside the try block, so a failure there leaves nothing to
      // delete.
      try {
        // The send starts before the API is told to launch, and its future is awaited only after
        // that.
        val transferResult = fileTransmissionService.sendFileAsync(file, request)

        // launch transfer
        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        // wait for the completion
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decryptString(1835839608, 1835828185, STRING_KEY.toInt())),
          cancellable = true,
          awaitTransfer(transferResult))
      }
      catch (e: Throwable) {
        withBackgroundProgress(
          project = project,
          title = PlatformFrontendSplitBundle.message(decryptString(1835839610, 1835853564, STRING_KEY.toInt())),
          cancellable = false,
          deleteTransferFile(file))
        // Rethrowing after cleanup lets failures and cancellation reach the caller.
        throw e
      }

      // Success cleanup sits outside the try block, so the file is deleted once on either path.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(1835839611, 1835834454, STRING_KEY.toInt())),
        cancellable = false,
        deleteTransferFile(file))
    }
    else {
      // Back2Front
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(1835839613, -1835830710, STRING_KEY.toInt())),
        cancellable = false,
        launchBackTransfer(fileName, fileSize))

      val file = withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(1835839612, -1835836502, STRING_KEY.toInt())),
        cancellable = true,
        receiveTransferFile(fileTransmissionService, request))
                 ?: return

      // Removes the received file once the transfer is done.
      withBackgroundProgress(
        project = project,
        title = PlatformFrontendSplitBundle.message(decryptString(1835839610, 1835853564, STRING_KEY.toInt())),
        cancellable = false,
        deleteTransferFile(file))
    }

  }
}
