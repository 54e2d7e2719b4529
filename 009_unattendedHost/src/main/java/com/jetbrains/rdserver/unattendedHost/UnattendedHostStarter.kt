/*
 * Starts the IDE as an unattended remote-development host. It runs the UnattendedStarterUtil hooks
 * ahead of the base IdeStarter steps, then, at the project stage, passes the launch arguments
 * through processExternalCommandLine. That method parses the options, initializes unattended mode
 * on the chosen host and port, logs, prints and stores connection links, may show a dialog, and
 * then either opens the project or postpones the welcome frame. Failures come back as a CliResult
 * with code 3, which makes openProjectIfNeeded schedule an application exit. Every message and
 * option name is kept in packed form in the companion object and decoded lazily by decode, which
 * caches each result.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.getCommandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.LinkStorage
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ports.FixedHostPort
import com.jetbrains.rdserver.ports.HostPort
import com.jetbrains.rdserver.ports.HostPorts
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths

/**
 * Entrypoint for unattended-mode RDS.
 * */
open class UnattendedHostStarter : IdeStarter() {

  /**
   * Companion properties initialize in declaration order, so the tables and string arrays must
   * stay above the first property that calls decode.
   */
  companion object {
    /**
     * 1000 * 60 * 5 = 300000 milliseconds, that is five minutes.
     */
    @Suppress("SpellCheckingInspection")
    private const val RENEW_TIMEOUT: Long = 1000L * 60 * 5

    // Per-position mask used when unpacking the packed string segments
    private val SEGMENT_MASK = intArrayOf(121, 110, 40, 79, 115, 88, 62)

    // Substitution table selected by the first character of a packed string
    private val CHAR_SHIFTS = intArrayOf(
      188, 244, 127, 101, 217, 71, 240, 84, 139, 10,
      25, 238, 233, 200, 252, 78, 60, 74, 16, 7,
      186, 158, 89, 98, 108, 161, 123, 90, 216, 87,
      104, 111, 221, 232, 137, 218, 235, 133, 14, 246,
      172, 245, 228, 62, 4, 242, 234, 199, 120, 55,
      254, 56, 210, 5, 138, 20, 39, 59, 94, 201,
      115, 170, 143, 73, 168, 112, 211, 184, 9, 193,
      162, 165, 173, 222, 30, 185, 236, 241, 21, 75,
      105, 27, 66, 136, 3, 182, 194, 107, 23, 63,
      82, 110, 144, 196, 169, 46, 0, 191, 119, 40,
      147, 225, 95, 2, 187, 52, 140, 57, 202, 230,
      171, 58, 79, 8, 36, 17, 209, 32, 51, 134,
      163, 129, 96, 177, 239, 160, 85, 206, 229, 178,
      81, 243, 183, 65, 113, 192, 33, 114, 155, 44,
      148, 97, 154, 6, 135, 118, 227, 12, 72, 151,
      231, 49, 189, 76, 195, 208, 190, 142, 255, 64,
      125, 224, 126, 132, 253, 22, 103, 150, 149, 179,
      203, 220, 212, 117, 167, 43, 70, 205, 121, 109,
      146, 13, 99, 204, 128, 42, 41, 15, 124, 180,
      45, 34, 207, 214, 100, 31, 248, 141, 157, 213,
      145, 152, 47, 68, 29, 174, 176, 249, 37, 28,
      181, 80, 130, 156, 11, 226, 26, 35, 48, 159,
      219, 69, 116, 175, 131, 237, 1, 38, 19, 50,
      198, 24, 122, 251, 106, 54, 92, 18, 67, 223,
      102, 215, 53, 86, 91, 166, 247, 88, 77, 250,
      197, 61, 83, 153, 93, 164,
    )

    @JvmStatic
    var runtimeStrings: Array<String>? = null

    /**
     * Filled once at class initialization. The position of a string in this array is the slot that
     * decode computes.
     */
    private val encodedStrings: Array<String> = unpackStrings()

    /**
     * One cache entry per packed string. A null entry means that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(59)

    /**
     * Decoded eagerly while the companion initializes, so it needs encodedStrings and
     * decodedStrings to exist already.
     */
    @JvmField
    val cliPrefix: String = decode(-503371735, 503356475, 179885254497L.toInt())

    @JvmField
    val canonicalCommandName: String = decode(-503371734, -503363657, 179885254497L.toInt())

    @JvmStatic
    protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

    /**
     * Built after logger and shared by start and processExternalCommandLine, so the startup hook
     * and the parser see the same option set.
     */
    val cliOptions: Options = buildNoLobbyStarterCliOptions()

    /**
     * A null input stays null. A relative path is resolved against the JVM working directory, so
     * "proj" run from /work becomes /work/proj.
     */
    private fun String?.ensureAbsolutePath(): String? {
      if (this == null) {
        return null
      }
      return Paths.get(this).toAbsolutePath().toString()
    }

    /**
     * Segments are appended in order, so the order of these calls fixes which slot each string
     * lands in.
     */
    private fun unpackStrings(): Array<String> {
      val strings = ArrayList<String>(59)
      unpackSegment("", 4, 26, strings)
      unpackSegment("", '+'.code, 71, strings)
      return strings.toTypedArray()
    }

    // Each segment is a sequence of chunks; every chunk after the first is preceded by its length character
    private fun unpackSegment(segment: String, firstLength: Int, segmentKey: Int, into: MutableList<String>) {
      var length = firstLength
      var offset = 0
      // Each pass reads one chunk of the current length and XORs every char with segmentKey xor
      // the mask for its position. The mask repeats every 7 chars. After a 4-char chunk, offset is
      // 4. If the char at 4 has code 3, the next chunk covers chars 5 to 7 and offset ends at 8.
      while (true) {
        val chars = segment.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (segmentKey xor SEGMENT_MASK[position % 7])).toChar()
        }
        into.add(String(chars).intern())
        offset += length
        if (offset >= segment.length) {
          break
        }
        length = segment[offset].code
        offset++
      }
    }

    // Decodes a packed string on first use and caches it by slot
    private fun decode(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of index xor key xor 0xf71 are kept as the slot. Each call site pairs
      // its index with its key to reach one entry.
      val slot = (index xor key xor 0xf71) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot].toCharArray()
        // The low byte of the first encoded char selects the shift that both starting keys
        // subtract.
        val shift = CHAR_SHIFTS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The subtraction wraps into 0..255. For example, a low byte of 10 with a shift of 20
        // gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each char, its key is rotated
        // right by 3 within 8 bits (8 becomes 1) and XORed with the char just decoded. Each output
        // char therefore depends on the earlier chars of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = ((((evenKey ushr 3) or (evenKey shl 5))) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((((oddKey ushr 3) or (oddKey shl 5))) xor chars[position].code) and 0xff
          }
        }
        // Decoding happens at most once per slot when calls are sequential. Later calls return the
        // cached interned string.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Subclasses override this to true, which makes start log a warning built around the command
   * name.
   */
  protected open val isLegacy: Boolean
    get() = false

  /**
   * Final, so no subclass can run this starter headless.
   */
  final override val isHeadless: Boolean
    get() = false

  /**
   * The unattended premain hook runs before the base class premain.
   */
  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    super.premain(args)
  }

  override suspend fun start(args: List<String>) {
    val key = 56994045557933L
    if (isLegacy) {
      logger.warn(decode(-170462243, -170484582, key.toInt()) + getCommandNameFromExtension(this) +
                  decode(-170462242, 170466541, key.toInt()))
    }

    // The unattended setup receives the default port and the shared options before the base start
    // continues.
    UnattendedStarterUtil.start(getDefaultPort(), args, cliOptions)

    super.start(args)
  }

  /**
   * Called by the base starter at the project stage. The raw launch arguments are handled here as
   * if they were an external command line.
   */
  protected override suspend fun openProjectIfNeeded(args: List<String>,
                                                     app: Application,
                                                     cs: CoroutineScope,
                                                     publisher: AppLifecycleListener) {
    val key = 46949556793636L
    // The frame-created notification is wrapped in a telemetry span.
    span(decode(1269284433, 1269274638, key.toInt())) {
      publisher.appFrameCreated(args)
    }
    // Launched without waiting, so the usage trigger does not delay argument processing.
    cs.launch {
      LifecycleUsageTriggerCollector.onIdeStart()
    }

    // The current directory is null, so relative project paths resolve against the process working
    // directory.
    val cliResult = processExternalCommandLine(args, null)
    // The !! throws if the manager has produced no direct link.
    val link = UnattendedHostManager.getInstance().remoteDevDirectLink()!!

    // The subclass hook runs only on success and gets the application lifetime.
    if (cliResult.exitCode == 0) {
      onConnectionInitialized(application.lifetime, link)
    }

    // The message is both logged and printed to stdout, whatever the exit code.
    if (cliResult.message != null) {
      logger.info(cliResult.message)
      @Suppress("UseOfSystemOutOrSystemErr")
      println(cliResult.message)
    }

    // The exit is queued with invokeLater rather than run inline, so this call returns first. The
    // arguments mean force, confirmed and no restart.
    if (cliResult.exitCode != 0) {
      application.invokeLater {
        application.exit(true, true, false)
      }
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * Fallback port whenever no 'p' option is given. Subclasses may override it.
   */
  open fun getDefaultPort(): HostPort = HostPorts.DEFAULT

  /**
   * The order is fixed: parse, init mode, links, dialog, then project. The returned code is 0 on
   * success, and 3 for init, link-storage, dialog or project failures. Help results come from
   * printHelpAndExitWithError.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val key = 50249341508618L

    // Writes a header, the message with its stack trace and a footer to stderr, logs the
    // throwable, and returns exit code 3 with the same text.
    fun reportStartupException(e: Throwable): CliResult {
      val reportKey = 7354253634484L
      val message = e.message
      val stackTrace = e.stackTraceToString()

      val exceptionMessage = decode(1269622004, -1269604048, reportKey.toInt()) + message +
                             decode(1269622007, -1269598321, reportKey.toInt()) + stackTrace

      // Print out a nice error message to both IntelliJ's log, and to stderr, and return an appropriate error code
      @Suppress("UseOfSystemOutOrSystemErr")
      System.err.println(decode(1269622006, -1269605514, reportKey.toInt()))
      System.err.println(exceptionMessage)
      System.err.println(decode(1269622001, 1269615284, reportKey.toInt()))
      logStartupException(e)
      return CliResult(3, exceptionMessage)
    }

    val parser = DefaultParser()

    // A ParseException becomes a help result instead of propagating.
    val cliResult = try {
      parser.parse(cliOptions, args.toTypedArray())
    } catch (ex: ParseException) {
      return printHelpAndExitWithError(decode(-1775856771, 1775843435, key.toInt()), cliOptions)
    }

    // One recognized option short-circuits the run into the help output.
    if (cliResult.hasOption(decode(-1775856772, -1775829209, key.toInt()))) {
      return printHelpAndExitWithError(decode(-1775856781, 1775854897, key.toInt()), cliOptions)
    }

    logger.info(decode(-1775856782, -1775860030, key.toInt()))

    val unattendedHostManager = UnattendedHostManager.getInstance()
    // A value that is not an integer makes parseInt throw from here, outside the guarded blocks.
    val port: HostPort = cliResult.getOptionValue('p')?.let { FixedHostPort(Integer.parseInt(it)) } ?: getDefaultPort()
    // Without 'l' the host stays null when it reaches initUnattendedMode.
    val host = cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }
    // Collects notes about SSH link values that were filled in by default. They are passed to
    // prettyPrintLinks.
    val defaultLinkErrors = mutableListOf<String>()
    val sshLinkHost = getSshLinkHost(cliResult)
      .apply {
        if (error != null) {
          defaultLinkErrors.add(error)
        }
      }
    val sshLinkUser = getSshLinkUser(cliResult)
      .apply {
        if (error != null) {
          defaultLinkErrors.add(error)
        }
      }
    // When the port option is missing, a note is traced and recorded and the port defaults to 22.
    val sshLinkPort = if (cliResult.getOptionValue(decode(-1775856783, -1775861368, key.toInt()))?.toInt() == null) {
      decode(-1775856784, 1775857832, key.toInt()).let {
        logger.trace(it)
        defaultLinkErrors.add(it)
      }
      22
    }
    else {
      cliResult.getOptionValue(decode(-1775856777, -1775834376, key.toInt()))?.toInt()!!
    }
    // Positional arg 0 is not a path. For example, args of size 0 or 1 mean no project, so the
    // welcome frame is forced.
    val forceShowWelcomeFrame = cliResult.hasOption(decode(-1775856778, -1775859135, key.toInt())) || cliResult.args.size <= 1

    // error() throws IllegalStateException, which is not turned into a CliResult here.
    if (cliResult.args.size > 3) {
      error(decode(-1775856779, 1775846655, key.toInt()))
    }

    // Arg 1 is the project directory and arg 2 is the project link. Each is made absolute, or
    // stays null when absent.
    val projectHomePath = cliResult.args.getOrNull(1).ensureAbsolutePath()
    val projectLink = cliResult.args.getOrNull(2).ensureAbsolutePath()

    // Any failure here ends the run through reportStartupException before links are built.
    val details = try {
      unattendedHostManager.initUnattendedMode(host, port)
    } catch (e: Throwable) {
      return reportStartupException(e)
    }
    val pid = ProcessHandle.current().pid()

    @Suppress("UseOfSystemOutOrSystemErr")
    println(decode(-1775856790, 1775847750, key.toInt()) + pid)
    logger.info(decode(-1775856791, -1775829795, key.toInt()) + pid)
    logger.info(decode(-1775856792, -1775854513, key.toInt()) + details.address.second)
    logger.info(decode(-1775856785, 1775832629, key.toInt()) + "***")

    val directLink = unattendedHostManager.remoteDevDirectLink()!!

    logger.info(decode(-1775856786, 1775838227, key.toInt()) + directLink)

    val homePath = PathManager.getHomePath()
    logger.info(decode(-1775856788, 1775832587, key.toInt()) + homePath + "")

    // Without a project path, only the direct link is printed, and no HTTPS or gateway links are
    // made or stored.
    if (projectHomePath == null) {
      logger.info(decode(-1775856800, -1775861748, key.toInt()))
      prettyPrintLinks(directLink, null, null, defaultLinkErrors)
    }
    else {
      logger.info(decode(-1775856797, 1775844083, key.toInt()) + projectHomePath + "")
      // A host or user that came from defaults is used here just like an explicit one.
      val sshLinkParams = SshLinkConnectionDetails(
        homePath,
        projectHomePath,
        sshLinkHost.value,
        sshLinkPort,
        sshLinkUser.value)
      val httpsLink = RemoteDevProtocolUtil.createHttpUrl(sshLinkParams.toParams())
      logger.info(decode(-1775856798, -1775831190, key.toInt()) + httpsLink)

      val gatewayLink = RemoteDevProtocolUtil.createGatewayUrl(sshLinkParams.toParams())
      logger.info(decode(-1775856799, -1775850854, key.toInt()) + gatewayLink)

      // Both generated links are saved before printing.
      LinkStorage.getInstance().storeLinks(httpsLink, gatewayLink)

      prettyPrintLinks(directLink, httpsLink, gatewayLink, defaultLinkErrors)
    }

    // Failures from here through project opening are all reported with code 3.
    try {
      // The dialog flag is read through a reflectively resolved static call
      val dialogFlagArguments = ReflectiveCalls.packArguments(decode(-1775856793, -1775837708, key.toInt()))
      // A static method is resolved through ReflectiveCalls and invoked with a null receiver.
      val dialogFlagMethod = ReflectiveCalls.findMethod(-6976274066688919079L, key)
      val dialogFlag = try {
        dialogFlagMethod.invoke(null, *dialogFlagArguments) as String?
      } catch (e: InvocationTargetException) {
        // Unwrapping passes the real cause, not the reflection wrapper, to the handler below.
        throw e.targetException
      }

      // A null or false result skips the dialog. invokeAndWait holds this method until the dialog
      // call returns.
      if (UnattendedHostManager.toBooleanWithNumerics(dialogFlag) == true) {
        application.invokeAndWait {
          val dialogKey = 42715898473019L
          MessagesService.getInstance().showMessageDialog(
            project = null,
            message = decode(-1846254212, -1846270181, dialogKey.toInt()),
            title = decode(-1846254211, -1846261804, dialogKey.toInt()),
            options = arrayOf(decode(-1846254209, -1846265977, dialogKey.toInt())),
            icon = null,
            doNotAskOption = null,
          )
        }
      }

      // Either the flag or a missing path defers the welcome frame on the UI thread and opens no
      // project.
      if (forceShowWelcomeFrame || projectHomePath == null) {
        application.invokeLater {
          LuxHostService.getInstance().postponeWelcomeFrameShowing()
        }
      }
      else {
        // Status renewal starts before the project opens.
        UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()

        val openedProject = unattendedHostManager.openProject(projectHomePath)
        // Stores the link path from arg 2, which may be null, on the opened project.
        openedProject.putUserData(UnattendedHostManager.UNATTENDED_HOST_PROJECT_LINK_KEY, projectLink)
        logger.info(decode(-1775856794, 1775849973, key.toInt()) + projectHomePath +
                    decode(-1775856795, -1775858258, key.toInt()) + openedProject.basePath + "")
      }
    } catch (e: Throwable) {
      return reportStartupException(e)
    }

    return CliResult.OK
  }

  /**
   * No-op hook for subclasses. It is called only when the command line succeeded.
   */
  protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
  }

  /**
   * An explicit option wins and carries no note. Otherwise the detected address is used and a
   * trace note is returned. If detection throws, the note stays null and a fixed decoded default
   * is returned.
   */
  private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
    val key = 3039535283675L
    val parsedOption = cliResult.getOptionValue(decode(-1301564792, -1301568620, key.toInt()))
    if (parsedOption != null) {
      return OptionWithError(parsedOption)
    }

    var defaultOption: String? = null
    var error: String? = null
    try {
      defaultOption = getSshHostAddress()
      error = decode(-1301564791, 1301561374, key.toInt()) + defaultOption + decode(-1301564786, -1301571842, key.toInt())
      logger.trace(error)
    } catch (e: IllegalStateException) {
      logger.warn(decode(-1301564785, 1301553162, key.toInt()) + e.message)
    } catch (e: Throwable) {
      logger.error(decode(-1301564788, 1301556968, key.toInt()), e)
    }

    return OptionWithError(defaultOption ?: decode(-1301564787, -1301575699, key.toInt()), error)
  }

  /**
   * Same pattern as getSshLinkHost: the explicit option first, then the detected user name with a
   * note, then a fixed default with no note.
   */
  private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
    val key = 132206137108046L
    val parsedOption = cliResult.getOptionValue(decode(-1546196713, 1546217398, key.toInt()))
    if (parsedOption != null) {
      return OptionWithError(parsedOption)
    }

    var defaultOption: String? = null
    var error: String? = null
    try {
      defaultOption = getUserName()
      error = decode(-1546196714, -1546198784, key.toInt()) + defaultOption + decode(-1546196715, 1546210492, key.toInt())
      logger.trace(error)
    } catch (e: IllegalStateException) {
      logger.warn(decode(-1546196716, -1546191398, key.toInt()) + e.message)
    } catch (e: Throwable) {
      logger.error(decode(-1546196717, 1546208753, key.toInt()), e)
    }

    return OptionWithError(defaultOption ?: decode(-1546196718, -1546214073, key.toInt()), error)
  }

  /**
   * The two control-flow types are logged as a message without the throwable. Any other throwable
   * is logged with its stack trace.
   */
  private fun logStartupException(t: Throwable) {
    val key = 116191379973514L
    @Suppress("IfThenToElvis")
    if (t is ProcessCanceledException) {
      logger.error(decode(-370283819, 370293223, key.toInt()))
      return
    }
    if (t is ControlFlowException) {
      logger.error(decode(-370283820, 370299852, key.toInt()))
      return
    }

    logger.error(decode(-370283829, -370280484, key.toInt()), t)
  }
}
