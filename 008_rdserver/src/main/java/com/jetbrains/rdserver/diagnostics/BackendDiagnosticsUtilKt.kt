/*
 * Gathers diagnostic logs on a backend that serves remote clients, packs them into a temporary zip
 * and can hand that zip to a requesting client. getLogsFromBackend drives the flow: it asks the
 * requester for consent, then calls collectLogsBackend, which pulls archives from the other remote
 * clients through collectClientLogs and zips them under a progress indicator, then sends the file
 * through a transmission host. Message keys and log texts come from decodeString helpers, which
 * decode table entries on first use and cache the result per slot. The returned archive stays the
 * caller's until deleteTempDirectory is called.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.ProgressReporter
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Splits each source into length-prefixed chunks and unmasks every chunk
private fun unpackStrings(count: Int, sources: Array<String>, firstLengths: IntArray, keys: IntArray, mask: IntArray): Array<String?> {
  // Output slots are filled in order across all sources, so count must equal the total number of
  // chunks in every source.
  val result = arrayOfNulls<String>(count)
  var index = 0
  for (part in sources.indices) {
    val source = sources[part]
    var offset = 0
    // Each source's first chunk length comes from firstLengths; every later chunk is preceded by
    // one character whose code is its length.
    var length = firstLengths[part]
    while (true) {
      val cs = source.substring(offset, offset + length).toCharArray()
      for (j in cs.indices) {
        // The mask repeats every seven characters and is combined with the per-source key, so the
        // same character decodes differently at different positions.
        cs[j] = (cs[j].code xor (keys[part] xor mask[j % 7])).toChar()
      }
      result[index++] = String(cs).intern()
      offset += length
      // Reaching the end of the source ends that source's chunks; otherwise the next character is
      // read as a length and skipped.
      if (offset >= source.length) break
      length = source[offset].code
      offset++
    }
  }
  return result
}

private fun decodeString(i: Int, i1: Int, i2: Int): String {
  // The first and third arguments pick the slot, reduced to 16 bits; the second and third together
  // give the key used below.
  val i3 = (i xor i2 xor 0x3622) and 0xffff
  val string = decodedStrings[i3]
  // A cached result is returned as is, so each slot is decoded at most once.
  if (string != null) return string
  val cs = (encodedStrings[i3] as String).toCharArray()
  // The first encoded character, reduced to 8 bits, selects a table value that offsets both byte
  // keys.
  val i5 = decodeTable[cs[0].code and 0xff]
  val i6 = i1 xor i2
  var i7 = (i6 and 0xff) - i5
  // Wrap-around keeps the key in 0..255; for example, 10 - 20 = -10 becomes 246.
  if (i7 < 0) i7 += 256
  var i8 = ((i6 and 0xffff) ushr 8) - i5
  if (i8 < 0) i8 += 256
  for (i9 in cs.indices) {
    // Even positions use the low-byte key and odd positions the high-byte key.
    if (i9 % 2 == 0) {
      cs[i9] = (cs[i9].code xor i7).toChar()
      // Infix calls share one precedence and bind left to right, so this rotates the 8-bit key
      // right by three, XORs in the decoded character and masks to 8 bits; each key depends on the
      // text already decoded.
      i7 = ((i7 ushr 3) or (i7 shl 5)) xor cs[i9].code and 0xff
    }
    else {
      cs[i9] = (cs[i9].code xor i8).toChar()
      i8 = ((i8 ushr 3) or (i8 shl 5)) xor cs[i9].code and 0xff
    }
  }
  decodedStrings[i3] = String(cs).intern()
  return decodedStrings[i3] as String
}

/**
 * Packed source table for the file-level decodeString; it holds 24 entries.
 */
private val encodedStrings : Array<String?> = unpackStrings(24, arrayOf("", ""), intArrayOf(34, 32), intArrayOf(116, 84), intArrayOf(43, 70, 123, 32, 15, 125, 27))
/**
 * Lazily filled cache, parallel to encodedStrings and indexed by the same slot.
 */
private val decodedStrings : Array<String?> = arrayOfNulls(24)
private val decodeTable = intArrayOf(0x9f, 0x88, 0xf9, 0xe6, 0x53, 0x6c, 0xdf, 0x0c, 0xd5, 0x09, 0x08, 0x24, 0x2f, 0xf0, 0x15, 0x4d, 0x16, 0x00, 0x54, 0xe1, 0xe9, 0x9c, 0xb9, 0x8e, 0x5b, 0xb2, 0xda, 0xff, 0xa0, 0x90, 0xfa, 0x07, 0x0a, 0xf4, 0xa6, 0x1a, 0xdb, 0x73, 0x12, 0x7d, 0x51, 0x61, 0x67, 0x34, 0x7e, 0xf1, 0x2e, 0x14, 0x3b, 0x10, 0xc7, 0x6d, 0xef, 0x84, 0x3d, 0x48, 0x19, 0xd1, 0xcb, 0xd4, 0x1e, 0x87, 0x64, 0x74, 0xb7, 0x2a, 0xb4, 0x68, 0xed, 0x4f, 0x89, 0x23, 0xac, 0x9a, 0x55, 0x59, 0x04, 0xe0, 0xeb, 0x8f, 0xa3, 0x2c, 0x35, 0x7c, 0x01, 0xb5, 0x58, 0xee, 0xa4, 0xd8, 0xf2, 0xf8, 0xc6, 0xfc, 0xfe, 0x56, 0xba, 0x40, 0x28, 0x18, 0x2b, 0xa5, 0x13, 0x6f, 0xf3, 0x03, 0x46, 0xc9, 0xc8, 0xc4, 0x44, 0xf7, 0x0d, 0xe7, 0xbe, 0xa8, 0xa9, 0x77, 0xa7, 0x65, 0xe3, 0x83, 0xab, 0x91, 0xfd, 0xad, 0xc3, 0x99, 0x82, 0x31, 0x6e, 0xe2, 0xdd, 0x86, 0xb8, 0xb1, 0x42, 0x75, 0x76, 0x79, 0xaa, 0x0b, 0x85, 0xe4, 0x33, 0x3f, 0x47, 0x92, 0xea, 0x11, 0xf5, 0x3a, 0x1c, 0x70, 0x8c, 0x7b, 0x8d, 0x0f, 0xd9, 0x21, 0x5a, 0xd6, 0x32, 0x1f, 0x38, 0xd2, 0xcc, 0x69, 0xae, 0x05, 0xbb, 0x71, 0xdc, 0x96, 0xd7, 0xbf, 0x63, 0x17, 0x52, 0x39, 0x22, 0xcd, 0x6b, 0x4c, 0x20, 0x6a, 0x98, 0x5e, 0xde, 0x80, 0x27, 0x7f, 0xe5, 0x0e, 0x30, 0x4e, 0x60, 0x94, 0xcf, 0x5d, 0xa1, 0x25, 0x4a, 0x95, 0x81, 0x1b, 0xec, 0x02, 0xb6, 0xc1, 0x45, 0xd3, 0xc2, 0x2d, 0x36, 0x66, 0x26, 0x29, 0xc0, 0x3e, 0x78, 0xe8, 0x4b, 0xca, 0x9b, 0x49, 0xfb, 0x9e, 0x62, 0x9d, 0x43, 0xb0, 0x8a, 0x06, 0x37, 0x72, 0xbc, 0x7a, 0xb3, 0x57, 0xa2, 0x93, 0x1d, 0xd0, 0xaf, 0x5f, 0xc5, 0xbd, 0x50, 0x97, 0xf6, 0x41, 0x3c, 0x8b, 0xce, 0x5c)

/**
 * Messages are logged under the BackendDiagnosticsHost category, not under a category of this
 * file.
 */
private val logger: Logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Separate table and cache used only by the consent dialog; their decoder works the same way as
 * the file-level one.
 */
private object AskForLogCollectionStrings {
  private val encodedStrings : Array<String?> = unpackStrings(4, arrayOf("", ""), intArrayOf(47, 24), intArrayOf(109, 73), intArrayOf(54, 65, 62, 28, 57, 18, 20))
  private val decodedStrings : Array<String?> = arrayOfNulls(4)
  private val decodeTable = intArrayOf(0xa4, 0x19, 0x45, 0xe5, 0x2a, 0x56, 0xbc, 0x67, 0x32, 0xcb, 0x11, 0x18, 0xfa, 0x5a, 0xa1, 0x72, 0x92, 0x24, 0x88, 0xda, 0x34, 0xad, 0x2d, 0x4e, 0x7f, 0x8c, 0x46, 0xa6, 0x71, 0xd4, 0x9d, 0x3f, 0x73, 0xd2, 0x9f, 0x4a, 0x4d, 0x3c, 0x3d, 0x99, 0x52, 0xf5, 0xbe, 0xe4, 0xee, 0x36, 0xc5, 0x48, 0x89, 0xe2, 0x31, 0xb1, 0x43, 0x00, 0x2f, 0xe3, 0xfc, 0x76, 0xef, 0xfb, 0x23, 0x0b, 0x81, 0xae, 0x20, 0x2b, 0x29, 0xe1, 0x5d, 0x40, 0x8e, 0xf2, 0xe6, 0x51, 0x16, 0xdd, 0x2c, 0x6a, 0x3b, 0x86, 0xf1, 0xe8, 0x9c, 0x01, 0xc1, 0x8f, 0xdc, 0x0a, 0xaa, 0xd0, 0xec, 0x41, 0x58, 0x3a, 0x28, 0xac, 0x6d, 0xe0, 0xba, 0xf6, 0xcd, 0x6e, 0x38, 0xc3, 0x35, 0x17, 0x4c, 0x8a, 0x5c, 0x5b, 0x96, 0x57, 0x7d, 0x63, 0x6c, 0x49, 0xe7, 0x42, 0x74, 0xd9, 0x1a, 0xa7, 0x54, 0xb5, 0xdf, 0x95, 0xd5, 0xcc, 0x87, 0x94, 0xbd, 0x0f, 0x2e, 0x09, 0x82, 0x1d, 0xb8, 0xc6, 0xc9, 0x05, 0xde, 0xff, 0x75, 0x6f, 0xd7, 0xe9, 0xc7, 0x1c, 0x64, 0xd8, 0x12, 0x37, 0xfd, 0x65, 0x68, 0x77, 0xa5, 0x84, 0x7b, 0xb6, 0xbf, 0x44, 0x10, 0x8b, 0x02, 0x4f, 0x4b, 0xf0, 0x98, 0xb2, 0x69, 0x0d, 0x1b, 0x93, 0x60, 0x22, 0x7a, 0x6b, 0x79, 0xd6, 0x83, 0xbb, 0x97, 0x1f, 0xa2, 0xc0, 0xa0, 0x85, 0x62, 0xcf, 0x1e, 0x07, 0x06, 0xb7, 0x14, 0xc8, 0xa9, 0x9e, 0x3e, 0xf8, 0x15, 0x7e, 0x80, 0xf7, 0x7c, 0x21, 0xf9, 0xab, 0x03, 0x9b, 0x25, 0xfe, 0xc4, 0xca, 0xc2, 0x08, 0x26, 0xb3, 0x5e, 0x91, 0x78, 0x61, 0xce, 0xb4, 0xeb, 0xd1, 0xd3, 0xea, 0xdb, 0xf3, 0x70, 0x0c, 0x5f, 0xed, 0xb9, 0x59, 0xa8, 0x53, 0x66, 0x47, 0x8d, 0x27, 0x90, 0xa3, 0x50, 0x9a, 0xb0, 0xaf, 0x39, 0x0e, 0x13, 0x04, 0xf4, 0x55, 0x33, 0x30)

  fun decodeString(i: Int, i1: Int, i2: Int): String {
    // Arithmetic binds tighter than infix xor, so the subtraction is evaluated before both XORs.
    val i3 = (i xor i2 xor -1 - 0x67f0) and 0xffff
    val string = decodedStrings[i3]
    if (string != null) return string
    val cs = (encodedStrings[i3] as String).toCharArray()
    val i5 = decodeTable[cs[0].code and 0xff]
    val i6 = i1 xor i2
    var i7 = (i6 and 0xff) - i5
    if (i7 < 0) i7 += 256
    var i8 = ((i6 and 0xffff) ushr 8) - i5
    if (i8 < 0) i8 += 256
    for (i9 in cs.indices) {
      if (i9 % 2 == 0) {
        cs[i9] = (cs[i9].code xor i7).toChar()
        i7 = ((i7 ushr 3) or (i7 shl 5)) xor cs[i9].code and 0xff
      }
      else {
        cs[i9] = (cs[i9].code xor i8).toChar()
        i8 = ((i8 ushr 3) or (i8 shl 5)) xor cs[i9].code and 0xff
      }
    }
    decodedStrings[i3] = String(cs).intern()
    return decodedStrings[i3] as String
  }
}

private suspend fun <T> withProgress(
  project: Project?,
  @Nls title: String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T
): T = when (project) {
  // Without a project, no progress UI is shown and the action simply runs in a child scope.
  null -> coroutineScope(action)
  else -> withBackgroundProgress(project, title, cancellable, action)
}

/**
 * Collect logs from backend and from clients if needs.
 * @param project project used to show the progress; may be `null`
 * @param collectClientLogs if `true` then try to collect logs from client (frontend) (if any)
 * @return file archive with logs. Client must call [deleteTempDirectory] if file is no longer needed
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // Gather client's logs if needs
  val userLogs = if (collectClientLogs) {
    // This progress can be cancelled; cancelling it stops the collection of client logs before any
    // archive is created.
    withProgress(project, IdeBundle.message(decodeString(-1716885930 - -21916, -1716885930 - -24159, 133812284198352L.toInt())), true) {
      collectClientLogs()
    }
  } else {
    listOf()
  }

  // Construct zip archive
  val unattendedMode = UnattendedHostManager.getInstance().isUnattendedMode
  // The archive name prefix depends on whether the host runs in unattended mode.
  val archiveFilePrefix = if (unattendedMode) decodeString(-1716885930 - -21914, 1716885930 - 35802, 133812284198352L.toInt()) else decodeString(-1716885930 - -21915, 1716885930 - 9360, 133812284198352L.toInt())
  val dateFormat = SimpleDateFormat(decodeString(-1716885930 - -21920, -1716885930 - -26559, 133812284198352L.toInt()))
  val currentDate = dateFormat.format(Date())
  // The file name joins the prefix, a separator and the formatted date; the final true asks for
  // the file to be deleted when the JVM exits.
  val archivePath = FileUtil.createTempFile("$archiveFilePrefix${decodeString(-1716885930 - -21921, 1716885930 - 13301, 133812284198352L.toInt())}$currentDate", decodeString(-1716885930 - -21918, 1716885930 - 9813, 133812284198352L.toInt()), true)
  // Archiving runs on the IO dispatcher under a progress that cannot be cancelled, so the archive
  // is not left half-written.
  withProgress(project, IdeBundle.message(decodeString(-1716885930 - -21924, -1716885930 - -14589, 133812284198352L.toInt())), false) {
    withContext(Dispatchers.IO) {
      archiveLogs(project, archivePath, userLogs)
    }
  }

  return archivePath
}

internal fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>,
                             prefixGenerator: UniqueNameGenerator,
                             compressor: Compressor.Zip) {
  // Each triple holds an optional zip, the client's display name and an optional error text.
  userLogs.forEach { (userLogs, clientDisplayName, exception) ->
    val uniqueNamePrefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(clientDisplayName))
    if (userLogs != null) {
      compressor.addAllFromZip(userLogs.toPath(), uniqueNamePrefix)
      // The client's temporary archive is removed once its entries have been copied.
      deleteTempDirectory(userLogs.toPath())
    }
    // A client's error is logged while the rest of the archive is still built, so one failing
    // client does not stop the others.
    if (exception != null)
      logger.error(decodeString(1209645030 - 50722, -1209645030 - -48276, 26587057145832L.toInt()) + clientDisplayName + decodeString(1209645030 - 50721, 1209645030 - 50188, 26587057145832L.toInt()) + exception)
  }
}

fun getFingerprints(): FingerprintsData {
  val fingerprintJsonManager = FingerprintJsonManager()
  val fingerprintsFilePath = fingerprintJsonManager.getProjectFingerprintFilePath()
  // Only the fingerprint values are kept in the returned data.
  val fingerprints = fingerprintJsonManager.getFingerprints(fingerprintsFilePath, true)
  return FingerprintsData(fingerprints.map { it.fingerprint })
}

suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  logger.info(decodeString(-1134804060 - -2986, -1134804060 - 15618, 85979815508348L.toInt()))
  val clientAppSessionName = session.name
  // A refusal returns null before any logs are collected.
  if (!askForLogCollection(projectId, session, clientAppSessionName)) return null

  // Collect logs from backend and clients and construct archive
  val archive = try {
    // A missing or unresolved project id yields a null project, so collection runs without visible
    // progress.
    val project = projectId?.toProject()
    collectLogsBackend(project, true)
  } catch (t: Throwable) {
    // Both failure paths log the same message and return null instead of propagating the error.
    logger.warn(decodeString(-1134804060 - -2985, -1134804060 - -4074, 85979815508348L.toInt()), t)
    return null
  }

  // Transmit log
  return try {
    // The transmission host is created on the EDT.
    val logTransmission = withContext(Dispatchers.EDT) {
      createTransmissionHost(session)
    }

    // The request name is paired with a random UUID that identifies this transfer.
    val request = FileTransmissionRequest(
      decodeString(-1134804060 - -2987, 1134804060 - 8341, 85979815508348L.toInt()),
      UUID.randomUUID(),
    )

    val sendTask = logTransmission.sendFileAsync(archive, request)
    // The archive is deleted when the send finishes, whether it succeeded or failed.
    sendTask.handleAsync { _, _ -> deleteTempDirectory(archive.toPath()) }
    // The result is returned right after the send starts, not after it completes.
    LogFileData(request.name, request.uuid)
  }
  catch (t: Throwable) {
    logger.warn(decodeString(-1134804060 - -2985, -1134804060 - -4074, 85979815508348L.toInt()), t)
    null
  }
}

/** Cancellable operation */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: @NlsSafe String): Boolean {
  // The owner is not asked for confirmation
  if (session.isOwner) return true

  // The dialog runs on the EDT under the local client id, so it is shown in the host's own UI
  // rather than to a remote client.
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val project = projectId?.toProject()
      // The message names the requesting client and the host's log directory; only the OK button
      // counts as consent, and cancel or closing the dialog returns false.
      Messages.showOkCancelDialog(
        project,
        SplitBackendBundle.message(AskForLogCollectionStrings.decodeString(-170653140 - 22054, 170653140 + 15859, 19821444738056L.toInt()), clientDescription, PathManager.getLogPath()),
        PlatformSplitBundle.message(AskForLogCollectionStrings.decodeString(-170653140 - 22055, 170653140 + 12041, 19821444738056L.toInt())),
        SplitBackendBundle.message(AskForLogCollectionStrings.decodeString(-170653140 - 22056, -170653140 - 20501, 19821444738056L.toInt())),
        CommonBundle.getCancelButtonText(),
        Messages.getWarningIcon(),
      ) == Messages.OK
    }
  }
}

/**
 * @return Triple, where `.first` is zip archive with client logs, `.second` is client session name, `.third` is an error to log or null
 */
private suspend fun collectClientLogs(): List<Triple<File, String, String?>> {
  val application = application
  val client = application.currentSession
  // When the caller is itself a remote client, its own session is left out, so it is not asked for
  // its own logs.
  val id = if (client.isRemote) client.clientId else null
  // backend can have several projects with clients. There may be several such clients
  val clients = client
    .projectSessions
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }
    .filter { it.clientId != id }
    .map { it.appSession }
    .distinct()
  // Progress is sized to the number of clients, and collectSessionLogs gets the shared reporter.
  return reportProgress(clients.size) { reporter: ProgressReporter ->
    clients.mapConcurrent {
      // Clients are queried concurrently instead of one at a time.
      collectSessionLogs(reporter, it)
    }
  }.toList()
}

/**
 * Fetch client logs in zip archive
 * @param session session to the client
 * @throws com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException if the archive cannot be obtained from the client
 * @return temporary file with zip archive. Must release with [deleteTempDirectory]
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val clientDisplayName: String = session.name
  val logReceiver: BackendDiagnosticsHost = BackendDiagnosticsHost.getInstance(session)
  // A null answer from the host means the client produced no log request, which is raised as
  // LogTransmissionException.
  val getLog: FileTransmissionRequest = logReceiver.getLog() ?: throw LogTransmissionException(decodeString(-2094105390 - -36315, -2094105390 - -42007, 48801619328154L.toInt()))
  // The download runs as a step of unknown length, since the archive size is not known in advance.
  return indeterminateStep(IdeBundle.message(decodeString(-2094105390 - -36316, -2094105390 - -35254, 48801619328154L.toInt()))) {
    prepareLogTransmission(getLog, clientDisplayName, session)
  }
}
