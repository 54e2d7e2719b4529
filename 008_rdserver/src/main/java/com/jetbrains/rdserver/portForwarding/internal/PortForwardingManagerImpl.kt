/*
 * Keeps the reactive list of forwarded ports and is the only code here that changes it. Direct
 * ports are validated and added at once. Reverse ports also wait for the controller session's user
 * confirmation before they are added. Removal marks a port invalid, then drops it. Both creation
 * paths need the event dispatch thread and the enabled flag turned on. Log and error texts come
 * from an encoded table in the companion, which is unpacked at class load and decoded lazily per
 * entry.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.controllerSessionOrNull

internal abstract class PortForwardingManagerImpl : PortForwardingManager, LifetimedService() {

  /**
   * The list is mutable only inside this class. Everyone else sees the read-only view below, so
   * each add or remove goes through the methods here and reaches any subscriber to the viewable
   * list.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
  internal val forwardedPorts: IViewableList<ForwardedPortImpl> get() = mutableForwardedPortsList

  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation,
  ): ForwardedPort {
    // Wraps createDirectPort and turns its error results into exceptions. For PortAlreadyForwarded
    // it finds the clashing port: the frontend filter for per-client reversed configurations, the
    // backend filter for all others. single() throws unless exactly one port matches.
    return when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
      is PortForwardingResult.Success -> result.port
      is PortForwardingResult.Error -> {
        when (result) {
          is PortForwardingResult.PortAlreadyForwarded -> {
            val port = when (isPerClientReversedForwardedPort(configuration)) {
              true -> with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }
              false -> with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
            }.single()
            throw PortAlreadyForwardedException(result.message, port)
          }
          else -> throw IllegalStateException(result.message)
        }
      }
    }
  }

  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    // Both assertions run before any state is touched. A call off the EDT, or with forwarding
    // disabled, fails before a port is built or validated.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // The validator sees a snapshot of the current ports. A non-null result is an error result,
    // which is returned as is, and the port is not added.
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)?.let { return it }

    // getMoniker is evaluated here, before the add. A configuration that is neither UrlExposure
    // nor TcpForwarding therefore throws after validation, and the list stays unchanged.
    logger.info("${decodeString(7, 0x2AFB)}$portNumber${decodeString(8, 0xBB5C)}${port.configuration.javaClass.simpleName}${decodeString(9, 0xAF53)}${getMoniker(configuration)}${decodeString(10, 0x9CF8)}$labels")
    mutableForwardedPortsList.add(port)
    logger.info("${decodeString(11, 0x64B5)}$portNumber")
    return PortForwardingResult.Success(port)
  }

  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)?.let { return it }

    // Validation runs before the confirmation round trip, and the add happens only on a positive
    // answer. A declined request returns DeclinedByUsers and leaves the list untouched.
    if (!isForwardingConfirmed(portNumber)) {
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }

    mutableForwardedPortsList.add(port)
    logger.info("${decodeString(13, 0xD062)}$portNumber")
    return PortForwardingResult.Success(port)
  }

  /**
   * Starts false, so every create call fails in assertPortForwardingEnabled until some caller sets
   * it to true.
   */
  val portForwardingEnabled: Property<Boolean> = Property(false)

  override val isPortForwardingEnabled: Boolean get() = portForwardingEnabled.value

  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    logger.info("${decodeString(17, 0x9E2E)}${port.targetPortNumber}")

    // isValid is cleared before the remove, so subscribers told of the removal already see the
    // port as invalid. A port not in the list is only logged at debug level, and the method
    // returns false.
    if (mutableForwardedPortsList.contains(port)) {
      (port as ForwardedPortImpl).isValid = false
      return mutableForwardedPortsList.remove(port)
    } else {
      logger.debug { "${decodeString(18, 0x79F5)}${port.targetPortNumber}${decodeString(19, 0xEACF)}" }
    }

    return false
  }


  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> {
    // Returns a new filtered list, not a live view. A label matches only by exact membership in
    // the port's label set.
    return mutableForwardedPortsList.filter { label in it.labels }
  }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> {
    // toList copies the list, so callers cannot change the manager's state through it, and later
    // changes do not show up in the copy.
    return mutableForwardedPortsList.toList()
  }

  @Deprecated("Please use getPorts() method instead or " +
              "consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  @RequiresEdt
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Only DIRECT ports whose target number equals hostPortNumber are returned.
    return with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, hostPortNumber) }
  }

  private fun assertPortForwardingEnabled() {
    // require throws IllegalArgumentException, not IllegalStateException, when forwarding is
    // disabled.
    require(isPortForwardingEnabled) {
      decodeString(21, 0xB9AB)
    }
  }

  private fun getMoniker(configuration: PortConfiguration): String = when (configuration) {
    is PortConfiguration.UrlExposure -> configuration.exposedUrl
    is PortConfiguration.TcpForwarding -> configuration.type.toString()
    else -> throw IllegalStateException("${decodeString(22, 0xF7EF)}${configuration::class.java}")
  }

  /**
   * Every port must first have its target number in the valid range. After that, the when picks
   * the first branch that fits, so the order of the branches matters. A global configuration
   * checked with isPerClient false only has to be free. The two per-client TCP implementations
   * also need a valid preferred number. Exposed URL ports need nothing more, and any other
   * combination is an error. A global configuration checked with isPerClient true falls through to
   * the later branches.
   */
  private fun checkPort(
    port: ForwardedPort,
    isPerClient: Boolean,
  ) {
    check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
      "${decodeString(23, 0xC11A)}${port.targetPortNumber}${decodeString(24, 0x22BB)}"
    }

    val configuration = port.configuration
    when {
      configuration.isGlobalForwardedPort && !isPerClient -> {
        assertPortNotForwarded(port.targetPortNumber)
      }
      isPerClient && configuration is PerClientTcpForwardingConfigurationImpl -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      isPerClient && configuration is PerClientTcpReversedForwardingConfigurationImpl -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration.isExposedPort -> Unit
      else -> error("${decodeString(25, 0x8A32)}${configuration.javaClass.name}")
    }
  }

  /**
   * This and assertPortNumberInRange run the same range check and throw IllegalStateException.
   * They differ only in the message, which here omits the range.
   */
  private fun assertPortNumber(portNumber: Int) {
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      "${decodeString(26, 0xA7FC)}$portNumber"
    }
  }

  private fun assertPortNumberInRange(portNumber: Int) {
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      "${decodeString(27, 0x03A9)}${PortForwardingConfiguration.validPortsRange}${decodeString(28, 0x2E97)}$portNumber"
    }
  }


  private fun assertPortNotForwarded(portNumber: Int) {
    // Only backend-side ports are searched. When several match, the exception carries the first
    // one.
    val existingPort = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
    if (existingPort.isNotEmpty()) {
      throw PortAlreadyForwardedException(
        "${decodeString(29, 0x2340)}$portNumber${decodeString(30, 0x7C0F)}",
        existingPort.first(),
      )
    }
  }

  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    // Without a controller session, nobody can be asked, so this throws instead of treating the
    // request as declined.
    val controllerSession = application.controllerSessionOrNull ?: throw IllegalStateException(
      "${decodeString(31, 0xF31C)}$portNumber"
    )
    // Suspends until the remote side answers for this port number, then logs the answer and
    // returns it.
    val isConfirmed = controllerSession.protocol.portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info("${decodeString(32, 0xB40D)}$portNumber${decodeString(33, 0x268C)}$isConfirmed")
    return isConfirmed
  }

  companion object {
    // Per-position keys used when unpacking the encoded string table
    private val SEGMENT_KEYS = intArrayOf(58, 78, 44, 20, 104, 108, 14)

    // Substitution box used to derive the per-string shift from its first character
    private val SUBSTITUTION = intArrayOf(
      14, 95, 37, 246, 126, 114, 102, 159, 29, 222, 112, 243, 42, 177, 173, 99,
      7, 64, 43, 92, 174, 250, 163, 231, 127, 200, 119, 132, 103, 208, 38, 171,
      198, 107, 143, 138, 252, 90, 210, 254, 145, 152, 120, 142, 233, 175, 97, 44,
      135, 17, 78, 18, 194, 178, 192, 149, 227, 235, 202, 249, 140, 211, 228, 76,
      226, 73, 85, 217, 53, 94, 190, 209, 70, 248, 108, 139, 207, 58, 118, 187,
      113, 232, 155, 245, 195, 129, 15, 183, 30, 182, 48, 36, 51, 238, 23, 165,
      205, 91, 52, 188, 77, 25, 224, 8, 164, 34, 251, 161, 146, 75, 19, 106,
      186, 150, 87, 136, 133, 184, 225, 105, 199, 123, 110, 81, 234, 242, 189, 124,
      13, 0, 88, 32, 3, 33, 62, 253, 57, 240, 74, 4, 6, 20, 121, 66,
      204, 170, 219, 35, 50, 98, 82, 56, 101, 2, 229, 80, 54, 47, 176, 5,
      223, 104, 218, 49, 185, 61, 12, 109, 122, 179, 28, 212, 141, 67, 201, 241,
      128, 193, 230, 93, 26, 41, 239, 115, 21, 166, 154, 1, 215, 137, 220, 147,
      63, 158, 247, 180, 162, 96, 203, 196, 151, 9, 206, 213, 69, 16, 83, 221,
      148, 65, 169, 237, 157, 22, 10, 100, 181, 168, 160, 153, 156, 84, 134, 214,
      27, 89, 116, 172, 68, 244, 55, 71, 79, 46, 255, 216, 59, 39, 45, 197,
      31, 167, 24, 125, 11, 117, 130, 40, 131, 86, 144, 60, 111, 72, 236, 191,
    )

    /**
     * Both tables have 36 slots indexed by string number. encodedStrings is filled once in init,
     * and decodedStrings caches the result of decodeString.
     */
    private val encodedStrings = arrayOfNulls<String>(36)
    private val decodedStrings = arrayOfNulls<String>(36)

    init {
      // Unpacks two length-prefixed blobs into the encoded string table
      var count = 0
      var blob = ""
      var segmentLength = 6
      var blobKey = 40
      var secondBlob = false
      var position = 0
      while (true) {
        // Each character of a segment is XORed with blobKey combined with SEGMENT_KEYS at index
        // mod 7, so the seven keys repeat every seven characters. The character after a segment
        // gives the length of the next one. When the first blob runs out, the loop starts the
        // second blob with key 88 and a first length of 47, and it stops when that blob also runs
        // out.
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (blobKey xor SEGMENT_KEYS[index % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blob.length) {
          segmentLength = blob[position].code
          position++
          continue
        }
        if (secondBlob) break
        blob = ""
        segmentLength = '/'.code
        blobKey = 88
        secondBlob = true
        position = 0
      }
    }

    private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    // Read by ForwardedPortsFilter only; nothing sets them. The control flag is set: the validator's "already forwarded"
    // check and the filter's own docs match ports by number, which a cleared flag skips. The guard flag is clear, as an
    // unset field is: set, it would make filterReverseForwardedPorts drop every reversed port.
    private const val controlFlag = 1
    private const val guardFlag = 0
    /**
     * Both getters just return the compile-time constants above: 1 and 0.
     */
    fun getControlFlag(): Int = controlFlag
    fun getGuardFlag(): Int = guardFlag

    // Decodes an entry of the string table on first use and caches it
    private fun decodeString(index: Int, key: Int): String {
      // Cached entries are returned at once. An entry missing from encodedStrings makes the !!
      // throw a NullPointerException.
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift comes from the substitution box, looked up by the low byte of the first
      // character. The even key is the low byte of key minus the shift, and the odd key is the
      // next byte minus the shift, each wrapped into 0..255. For key 0x2AFB and a shift of 100,
      // the even key is 251 - 100 = 151, and the odd key is 42 - 100 + 256 = 198.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For example, a key of 1 becomes 32 before that XOR. Every output
          // character therefore depends on the characters decoded before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
