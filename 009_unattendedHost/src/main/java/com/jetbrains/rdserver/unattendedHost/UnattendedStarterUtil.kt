/*
 * Prepares and launches the unattended remote-development host. premain settles a new-UI
 * preference from a reflectively found method and a config-file check; start then applies initial
 * configuration, saves that preference, parses host and port options, sets restart arguments and
 * prints the direct link. The two steps share needsToStoreNewUiInStart, so premain has to run
 * before start for the preference to be saved. Log messages, option texts and reflective arguments
 * come from decrypt, which turns an index and a seed, combined with a per-method key, into a
 * cached pooled string.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.rdserver.ports.FixedPortSupplier
import com.jetbrains.rdserver.ports.PortSupplier

import java.lang.reflect.InvocationTargetException
import java.net.InetAddress

import kotlin.io.path.exists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {

  // Per-character masks used while unpacking the string pool
  private val poolMasks = intArrayOf(8, 123, 104, 76, 115, 117, 46)

  // Key offsets selected by the first character of a pooled string
  private val charShifts = intArrayOf(
    104, 214, 85, 103, 204, 107, 175, 122, 229, 254,
    87, 222, 206, 195, 187, 196, 241, 142, 251, 161,
    92, 173, 10, 246, 224, 170, 97, 134, 207, 132,
    165, 50, 167, 209, 117, 19, 115, 247, 1, 141,
    69, 243, 68, 255, 178, 11, 58, 233, 184, 89,
    177, 18, 80, 162, 88, 182, 153, 249, 83, 76,
    47, 239, 211, 129, 113, 124, 210, 93, 31, 235,
    29, 17, 64, 49, 14, 15, 220, 118, 109, 199,
    221, 86, 242, 154, 223, 205, 62, 198, 6, 67,
    169, 185, 95, 158, 21, 0, 191, 71, 250, 143,
    252, 91, 216, 51, 130, 217, 151, 23, 38, 105,
    77, 116, 12, 155, 74, 190, 138, 176, 174, 40,
    157, 5, 245, 120, 144, 108, 112, 7, 33, 215,
    84, 106, 238, 166, 41, 35, 234, 146, 180, 27,
    200, 42, 172, 189, 244, 78, 136, 66, 34, 186,
    65, 225, 53, 213, 22, 9, 24, 90, 59, 121,
    20, 253, 131, 54, 119, 164, 111, 140, 148, 13,
    202, 28, 2, 212, 52, 230, 194, 56, 232, 25,
    75, 168, 160, 231, 102, 152, 201, 44, 125, 171,
    30, 101, 45, 63, 4, 127, 193, 79, 82, 228,
    48, 39, 96, 197, 240, 72, 100, 139, 227, 218,
    159, 60, 237, 219, 137, 163, 123, 57, 135, 126,
    192, 61, 26, 43, 149, 128, 181, 94, 81, 150,
    208, 32, 133, 179, 73, 3, 36, 203, 46, 248,
    236, 183, 98, 226, 70, 156, 8, 188, 16, 99,
    55, 147, 110, 37, 114, 145,
  )

  /**
   * Holds the unpacked strings; any slot computed in decrypt must fall in 0..28 or the lookup
   * throws.
   */
  private val stringPool = arrayOfNulls<String>(29)

  /**
   * Parallel to stringPool and filled lazily, so each slot is decoded at most once.
   */
  private val stringCache = arrayOfNulls<String>(29)

  init {
    // Unpack the two length-prefixed string pools
    var count = 0
    var data = ""
    var dataLength = data.length
    // The first chunk's length is fixed; each later chunk's length is read from the character just
    // before it.
    var chunkLength = 25
    var position = -1
    var salt = 104
    var secondPart = false
    while (true) {
      position++
      val chars = data.substring(position, position + chunkLength).toCharArray()
      for (j in chars.indices) {
        // Every character is XORed with the salt and a mask that cycles every seven positions, so
        // position 9 uses poolMasks[2].
        chars[j] = (chars[j].code xor (salt xor poolMasks[j % 7])).toChar()
      }
      stringPool[count++] = String(chars).intern()
      // Skips past the chunk so position lands on the next length character, or at or past the end
      // when the data is used up.
      position += chunkLength
      if (position < dataLength) {
        chunkLength = data[position].code
        continue
      }
      // The loop ends only after the second data block is exhausted; the first block's end
      // switches to the second.
      if (secondPart) break
      data = ""
      dataLength = data.length
      // The second block starts with a fixed first length of 4 and its own salt.
      chunkLength = 4
      position = -1
      salt = 100
      secondPart = true
    }
  }

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Set by premain when the chosen UI differs from the current one; start reads it to decide
   * whether to persist the choice.
   */
  private var needsToStoreNewUiInStart = false

  internal fun premain() {
    val key = 958219824980L
    val arguments = MethodLookup.arguments(decrypt(442099110 + 31339, -442099110 - 33502, key.toInt()))
    val method = MethodLookup.find(3202453914565741191L, key)
    // Reflective failures are unwrapped so callers see the invoked method's own exception.
    val value = try {
      method.invoke(null, *arguments) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // A null result leaves the decision to the config-file check below.
    var newUi = UnattendedHostManager.toBooleanWithNumerics(value)
    if (newUi != null) {
      logger.info(decrypt(442099110 + 31338, -442099110 - 32573, key.toInt()) + newUi +
                  decrypt(442099110 + 31341, 442099110 + 24571, key.toInt()))
    }
    else {
      // Without an existing config file the new UI is used
      val configFile = PathManager.getConfigDir().resolve(decrypt(442099110 + 31340, 442099110 + 34210, key.toInt()))
      if (!configFile.exists()) {
        logger.info(decrypt(442099110 + 31342, -442099110 - 12422, key.toInt()))
        newUi = true
      }
    }

    // The override is applied only when a value was found and it differs from the current UI
    // state.
    if (newUi != null && newUi != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUi)
      needsToStoreNewUiInStart = true
    }

    // Unattended mode is switched on whether or not the UI was overridden.
    UnattendedHostManager.getInstance().setUnattendedMode(true)
  }

  /**
   * Calls one reflectively located method up to three times with different argument pairs; the
   * first call happens only when shouldTrustAllProjects is set, and any failure stops the
   * remaining calls.
   */
  private fun setupInitialConfiguration() {
    val key = 121781906508529L
    logger.info(decrypt(-1891209030 + 54520, 1891209030 - 55417, key.toInt()))

    if (UnattendedHostManager.shouldTrustAllProjects) {
      val trustArguments = MethodLookup.arguments(decrypt(-1891209030 + 54521, 1891077960 + 62268, key.toInt()),
                                                  decrypt(-1891209030 + 54530, 1891209030 - 45264, key.toInt()))
      val trustMethod = MethodLookup.find(1123305099586133825L, key)
      try {
        trustMethod.invoke(null, *trustArguments)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    val firstArguments = MethodLookup.arguments(decrypt(-1891209030 + 54531, 1891209030 - 59011, key.toInt()),
                                                decrypt(-1891209030 + 54532, -1891209030 + 53468, key.toInt()))
    val firstMethod = MethodLookup.find(1123305099586133825L, key)
    try {
      firstMethod.invoke(null, *firstArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val secondArguments = MethodLookup.arguments(decrypt(-1891209030 + 54533, -1891077960 - 62013, key.toInt()),
                                                 decrypt(-1891209030 + 54526, 1891077960 + 63504, key.toInt()))
    val secondMethod = MethodLookup.find(1123305099586133825L, key)
    try {
      secondMethod.invoke(null, *secondArguments)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    // Parsing with stopAtNonOption true stops at the first argument it does not recognize, so that
    // argument and all after it are returned as leftovers.
    return DefaultParser().parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true).args
  }

  internal suspend fun start(
    defaultPort: PortSupplier,
    args: List<String>,
    overrideOptionSet: Options? = null,
  ) {
    val key = 111005119443236L
    // Runs before initial configuration, so the icon manager is active for everything after it.
    if (application.isHeadlessEnvironment) {
      // Activate the icon manager in headless mode
      IconManager.activate(null)
    }
    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()

    if (needsToStoreNewUiInStart) {
      // Any modality is used so the write on the EDT is not held back by an open modal dialog.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        // Persist the new UI choice made in premain
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }

    val cliParser = DefaultParser()
    // With a caller-supplied option set, stopAtNonOption is false, so an unknown option throws
    // instead of being passed through.
    val cl = cliParser.parse(overrideOptionSet ?: buildCommonRemoteModeCliOptions(),
                             args.toTypedArray(),
                             overrideOptionSet == null)

    // A given port value is parsed with toInt, so "5990" yields FixedPortSupplier(5990) and a
    // non-numeric value throws NumberFormatException.
    val resolvedPortSupplier = cl.getOptionValue('p')
      ?.let { FixedPortSupplier(it.toInt()) }
      ?: defaultPort

    // getByName accepts a host name or a literal address; an unresolvable name throws
    // UnknownHostException.
    val resolvedHost = cl.getOptionValue('l')
      ?.let { InetAddress.getByName(it) }

    // Restart arguments always start with one fixed entry, followed by a flag and value pair for
    // host and for port, each only when given.
    val newAppArgs = mutableListOf(decrypt(1689623370 + 41767, 1689623370 + 28088, key.toInt()))
    cl.getOptionValue('l')?.let { newAppArgs.addAll(listOf(decrypt(1689623370 + 41766, -1689623370 - 46849, key.toInt()), it)) }
    cl.getOptionValue('p')?.let { newAppArgs.addAll(listOf(decrypt(1689623370 + 41769, 1689623370 + 55774, key.toInt()), it)) }
    Restarter.setMainAppArgs(newAppArgs)

    UnattendedHostManager.getInstance().initUnattendedMode(resolvedHost, resolvedPortSupplier)
    // Throws if the manager produced no link after initialization.
    val url = UnattendedHostManager.getInstance().remoteDevDirectLink()!!
    val text = decrypt(1689623370 + 41768, -1689623370 - 44660, key.toInt()) + url
    // The link goes to standard output as well as to the log.
    println(text)

    logger.info(decrypt(1689623370 + 41771, 1689623370 + 46868, key.toInt()) + url)
  }

  /**
   * Builds two options, each with a long name only and exactly one argument.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 62126931390496L
    return Options().apply {
      addOption(Option.builder("").apply {
        longOpt(decrypt(229503570 - 29407, -229503570 + 37157, key.toInt()))
        desc(decrypt(229503570 - 29408, -229503570 + 50434, key.toInt()))
        hasArg()
        argName(decrypt(229503570 - 29397, 229503570 - 50717, key.toInt()))
      }.build())

      addOption(Option.builder("").apply {
        longOpt(decrypt(229503570 - 29398, -229503570 + 51746, key.toInt()))
        desc(decrypt(229503570 - 29395, -229503570 + 39711, key.toInt()))
        hasArg()
        argName(decrypt(229503570 - 29396, 229503570 - 60176, key.toInt()))
      }.build())
    }
  }

  // Decodes a pooled string once and caches it
  private fun decrypt(index: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of index, key and the constant are kept; the result indexes both pools.
    val slot = (index xor key xor 0x4f45) and 0xffff
    if (stringCache[slot] == null) {
      val chars = stringPool[slot]!!.toCharArray()
      // The low byte of the first stored character selects the shift applied to both starting
      // keys.
      val shift = charShifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both keys are bytes of seed xor key minus the shift, wrapped into 0..255: a byte of 10
      // with shift 20 gives -10, then 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        // Even and odd positions use separate keys, so each position's key depends only on earlier
        // characters of the same parity.
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and mixed with the decoded
          // character before the next even position.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interning and caching let later calls with the same slot return without decoding.
      stringCache[slot] = String(chars).intern()
    }
    return stringCache[slot]!!
  }

}
