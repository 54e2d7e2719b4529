/*
 * Starts the thin client: it reads a connection link from the command-line arguments and connects
 * a session to it, whether the IDE is starting or an external command line arrives. premain reads
 * a new-UI preference from the link fragment and sets needsToStoreNewUiInStart, which
 * connectAndOpenProject reads later. Both openProjectIfNeeded and processExternalCommandLine run
 * connectAndOpenProject, which lets arg-consumer extensions take their arguments, settles the user
 * name and runs ConnectionFlow. The outcome is reported through ClientSession.stateHolder. Literal
 * strings come from decode, which decrypts entries of a packed table on first use and caches them.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.getFragmentParameters
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ClientLinkHandler
import com.jetbrains.thinclient.connection.ConnectionErrorCode
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.EventRecorder.ClientSession
import com.jetbrains.thinclient.connection.result.ConnectionFailure
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ThinClientStarterBase : IdeStarter() {
  companion object {
    /**
     * Seven values cycled by character position (j % 7) and combined with the segment key when
     * unpacking.
     */
    private val SEGMENT_MASK = intArrayOf(68, 77, 86, 103, 35, 125, 53)

    private val encodedStrings: Array<String?> = arrayOfNulls<String>(32).also {
      val count = unpackStrings("", 42, 53, it, 0)
      unpackStrings("", 16, 119, it, count)
    }
    /**
     * Cache parallel to encodedStrings; a slot is filled on the first decode of its index, so each
     * entry is decrypted at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(32)

    private val KEY_TABLE = intArrayOf(
      103, 127, 135, 254, 124, 212, 181, 42, 63, 52, 202, 28, 199, 118, 11, 153,
      16, 43, 88, 106, 209, 107, 126, 231, 142, 197, 6, 167, 91, 22, 90, 61,
      59, 38, 41, 161, 242, 186, 70, 128, 112, 131, 113, 71, 77, 14, 246, 134,
      66, 25, 163, 20, 12, 33, 192, 157, 220, 45, 136, 255, 1, 121, 13, 114,
      253, 144, 0, 238, 222, 210, 101, 200, 53, 179, 50, 81, 51, 93, 245, 69,
      249, 9, 252, 159, 208, 198, 83, 176, 248, 154, 234, 145, 117, 125, 180, 225,
      236, 203, 75, 24, 104, 160, 156, 206, 189, 68, 102, 36, 230, 123, 221, 49,
      132, 94, 183, 155, 224, 54, 56, 239, 227, 214, 97, 250, 140, 162, 193, 96,
      237, 166, 169, 21, 185, 223, 111, 95, 213, 98, 46, 34, 216, 233, 218, 26,
      182, 89, 64, 146, 48, 67, 243, 18, 84, 57, 187, 201, 5, 151, 175, 141,
      65, 207, 152, 138, 78, 7, 39, 109, 2, 19, 80, 194, 232, 73, 23, 235,
      165, 174, 44, 178, 226, 99, 35, 119, 240, 110, 37, 173, 195, 251, 168, 116,
      139, 148, 147, 32, 120, 170, 196, 211, 190, 108, 100, 76, 247, 15, 241, 3,
      79, 191, 164, 133, 158, 58, 143, 188, 130, 229, 115, 105, 244, 172, 10, 86,
      47, 215, 31, 30, 72, 17, 184, 122, 92, 29, 228, 60, 27, 219, 204, 171,
      205, 8, 55, 62, 85, 40, 4, 149, 129, 137, 177, 217, 150, 74, 82, 87,
    )

    /**
     * Exposed as a plain static field for Java callers; decoded once during companion
     * initialization.
     */
    @JvmField
    val THIN_CLIENT_COMMAND: String = decode(994869098, -994848069, 85550458723766L.toInt())
    private val LOG = logger<ThinClientStarterBase>()

    /**
     * True when the string starts with either of two decoded prefixes; connectAndOpenProject uses
     * it to reject a user name taken from the arguments or local settings.
     */
    private fun String.isUsernameFromCommandLineBug(): Boolean {
      val seed = 106543437704996L.toInt()
      return startsWith(decode(1816022523, 1816021042, seed)) || startsWith(decode(1816022522, 1816013066, seed))
    }

    // Splits a packed blob into XOR-masked segments; each segment after the first is prefixed by its length
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // count is both the next free slot in target and the return value, so a second call can
      // continue where the first stopped.
      var count = start
      var pos = 0
      var segmentLength = firstLength
      while (true) {
        val chars = blob.substring(pos, pos + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the segment key mixed with a mask value chosen by
          // position, so equal characters at different positions decode differently.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASK[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        pos += segmentLength
        // The segment ends the blob; otherwise the next character holds the length of the
        // following segment.
        if (pos >= blob.length) return count
        segmentLength = blob[pos].code
        pos++
      }
    }

    // Decrypts an entry of the packed string table once and caches the result
    private fun decode(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits select the slot, and both tables hold 32 entries, so each id and seed
      // pair used must give an index below 32.
      val index = (id xor seed xor 0xffffa2c3.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first encrypted character, looked up in KEY_TABLE, gives a shift that is subtracted
      // from both starting keys.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = salt xor seed
      // Even and odd positions get separate keys from the low and second bytes of salt xor seed; a
      // negative result wraps into 0..255, e.g. 10 minus a shift of 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the character just
          // decrypted, so each key depends on all earlier plaintext at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[index] = result
      return result
    }
  }

  /**
   * Set by premain when the link asks for a UI mode other than the current one;
   * connectAndOpenProject then stores the setting on the EDT.
   */
  internal var needsToStoreNewUiInStart = false

  override fun canProcessExternalCommandLine(): Boolean {
    return true
  }

  /**
   * Starts a connection without an async scope, then suspends until the session state reaches
   * Connected or Terminated and turns that state into the CLI result.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val seed = 23086266342065L.toInt()
    LOG.info(decode(-817104782, -817109483, seed))
    connectAndOpenProject(args, null)

    @Suppress("UNCHECKED_CAST")
    val stateFlow = ClientSession.stateHolder.stateTracker().stateSource().value() as Flow<ConnectionStateKind>
    // first suspends until a matching state is emitted; a Terminated state carries its exit code
    // and message into CliResult.
    val connectionErrorStatus = stateFlow.first {
      it is ConnectionStateKind.Connected || it is ConnectionStateKind.Terminated
    }

    LOG.info(decode(-817104781, 817104589, seed))
    return when (connectionErrorStatus) {
      is ConnectionStateKind.Connected -> CliResult.OK
      is ConnectionStateKind.Terminated -> CliResult(connectionErrorStatus.exitCode, connectionErrorStatus.message)
      else -> error(decode(-817104783, -817125698, seed) + connectionErrorStatus)
    }
  }

  override fun premain(args: List<String>) {
    val seed = 49375267012845L.toInt()
    // args[1] must hold the link; a shorter list throws.
    val link = args[1]
    val linkFragmentParams = URI(link).getFragmentParameters()
    // toBoolean gives true only for "true" ignoring case; when the parameter is missing, premain
    // returns without changing anything.
    val wantenNewUI: Boolean = linkFragmentParams[decode(-322969048, -322975832, seed)]?.toBoolean() ?: return

    if (wantenNewUI == ExperimentalUI.isNewUI()) return
    LOG.info(decode(-322969047, -322970852, seed) + wantenNewUI)

    NewUiValue.overrideNewUiForOneRemDevSession(wantenNewUI)
    needsToStoreNewUiInStart = true
  }

  override suspend fun start(args: List<String>) {
    val seed = 135966697919779L.toInt()
    LOG.info(decode(-918243352, 918235921, seed))
    // Restart arguments are recorded before super.start runs, so a restart that happens during
    // startup reuses these arguments.
    Restarter.setMainAppArgs(args)
    super.start(args)
    LOG.info(decode(-918243351, 918235004, seed))
  }

  override suspend fun openProjectIfNeeded(args: List<String>, app: Application, cs: CoroutineScope, publisher: AppLifecycleListener) {
    val seed = 102500588933717L.toInt()
    span(decode(-1194397539, 1194396674, seed)) {
      publisher.appFrameCreated(args)
    }
    // In a headless environment the start event is recorded inline; otherwise it runs in a child
    // coroutine so it does not hold up the connection.
    if (app.isHeadlessEnvironment()) {
      LifecycleUsageTriggerCollector.onIdeStart()
    } else {
      cs.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }
    connectAndOpenProject(args, cs)
  }

  /**
   * Each argument is tested against every consumer's prefix; matching arguments are handed to the
   * consumer and taken out of the returned copy, and the rest are kept in their original order.
   */
  private fun runArgConsumers(args: List<String>, asyncCoroutineScope: CoroutineScope?): MutableList<String> {
    val leftoverArgs = args.toMutableList()
    for (arg in args) {
      ThinClientStarterArgConsumer.EP.forEachExtensionSafe { consumer ->
        val seed = 64863379814176L.toInt()
        val argName = consumer.argName
        val prefix = decode(-783690252, -783696895, seed) + argName + ""
        if (arg.startsWith(prefix)) {
          LOG.info(decode(-783690245, 783685396, seed) + consumer::class.java.name + decode(-783690246, -783701753, seed) + arg)
          // replace strips every occurrence of the prefix, not only the leading one, before
          // trimming.
          consumer.consume(arg.replace(prefix, "").trim(), asyncCoroutineScope)
          // remove drops only the first equal element, so when a second consumer matches the same
          // argument, nothing is left to remove and the warning is logged.
          val wasRemoved = leftoverArgs.remove(arg)
          if (!wasRemoved) {
            LOG.warn(decode(-783690247, 783683673, seed) + consumer.argName + decode(-783690248, 783695142, seed))
          }
        }
      }
    }
    return leftoverArgs
  }
  private suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
    val seed = 88570077528735L.toInt()
    val link = args[1]
    // The link is handled before the arg consumers run; ClientLinkHandler.reset is called further
    // down, just before ConnectionFlow.connect.
    ClientLinkHandler.handleLink(link)
    val argsWithoutArgConsumerArgs = runArgConsumers(args, asyncCoroutineScope)
    val uri = URI.create(link)
    ClientSession.stateHolder.setUri(uri)
    if (needsToStoreNewUiInStart) {
      // setNewUI runs on the EDT with any modality, so a modal dialog cannot delay it; it stores
      // the value isNewUI reports at that moment.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }
    // Index 2 is read after consumer arguments are removed; without a third leftover argument, the
    // user name from local settings is used.
    val username = argsWithoutArgConsumerArgs.getOrNull(2) ?: LocalUserSettings.getUserName()

    // Terminate when an open project runs with a new UI setting other than the one the link asks for
    val linkFragmentParams = URI(link).getFragmentParameters()
    val newUIParam = linkFragmentParams[decode(738058322, -738040458, seed)]?.toBoolean()
    if (newUIParam != null) {
      val curProject = ProjectManager.getInstance().getOpenProjects().firstOrNull()
      if (curProject != null && newUIParam != ExperimentalUI.isNewUI()) {
        ClientSession.stateHolder.setState(
          ConnectionStateKind.Terminated(
            ConnectionErrorCode.TWO_CLIENTS_DIFFERENT_NEW_UI.code,
            PlatformFrontendSplitBundle.message(decode(738058316, 738049746, seed)),
          )
        )
        return
      }
      // Reached only when no project is open, so the mismatch is logged and the connection goes
      // ahead.
      if (newUIParam != ExperimentalUI.isNewUI()) {
        val newUI = ExperimentalUI.isNewUI()
        LOG.info(decode(738058317, 738040743, seed) + newUIParam
                 + decode(738058318, -738051156, seed) + newUI
                 + decode(738058319, 738037577, seed))
      }
    }

    val userName =
      if (username.isUsernameFromCommandLineBug()) {
        // The system user name replaces the rejected one; a stored local name that fails the same
        // prefix check is overwritten with it.
        val userName = SystemProperties.getUserName()
        if (LocalUserSettings.getUserName().isUsernameFromCommandLineBug()) {
          LocalUserSettings.setUserName(SystemProperties.getUserName())
        }
        userName
      } else username

    ClientLinkHandler.reset()

    val connectionFlowArguments = ConnectionFlowArguments(
      username = userName,
      uri = URI.create(link),
    )

    // Any result other than ConnectionFailure is handled by calling handle; a failure is logged
    // and ends the session as Terminated with LAUNCHED_IN_OTHER_PROCESS, which
    // processExternalCommandLine then reports.
    when (val connectResult = ConnectionFlow.connect(args = connectionFlowArguments)) {
      is ConnectionFailure -> {
        LOG.error(decode(738058312, -738044826, seed))
        ClientSession.stateHolder.setState(
          ConnectionStateKind.Terminated(
            ConnectionErrorCode.LAUNCHED_IN_OTHER_PROCESS.code,
            PlatformFrontendSplitBundle.message(decode(738058313, 738036644, seed))
          )
        )
      }
      else -> {
        connectResult.handle()
      }
    }
  }
}
