/*
 * Holds the state of one forwarded-port row in a port forwarding table and builds that row's
 * controls. Reactive properties carry the port texts, name, description, tooltip, status icon and
 * an error flag. reset copies a ForwardedPort's target number, name and description into those
 * properties, and name and description edits are then written back into the port's presentation.
 * asLineInTable creates each control once and returns them in the caller's column order. After
 * that, status and port changes replace the single element of the local-port grid with a text box,
 * a link or an error label. Subclasses supply the direction-specific prefixes, properties and
 * target/counterpart controls.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.controllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty

import javax.swing.Icon

import org.jetbrains.annotations.Nls

/**
 * lifetime bounds the subscriptions made by init, reset, updateNameProperty and
 * updateDescriptionProperty, and also the links and text boxes that updatePortStatus builds.
 * asLineInTable takes its own lifetime for the controls it creates.
 */
abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null
) {
  /**
   * Null until a port is known. The init subscription resets only when the previous value was
   * non-null. Going from null to port A does not reset, going from A to B resets, and going from A
   * to null calls reset, which returns at once.
   */
  val forwardedPortProperty: Property<ForwardedPort?> = Property<ForwardedPort?>(forwardedPort)
  /**
   * Its status is listened to by createLocalPortWithUrl, which resets and redraws on each change.
   * Its icon is written by updatePortStatus and shown in the STATUS column.
   */
  val statusProperty: PortForwardingStatusProperty = PortForwardingStatusProperty()

  /**
   * Bound to the remote-port text box in asLineInTable. It is also passed as the remote value when
   * a direct-port link is built.
   */
  internal val remotePortValueProperty: Property<String> = Property<String>("")
  @Nls
  internal val localPortValueProperty: Property<String> = Property<String>("")

  /**
   * Bound to the name text box. Once reset has run, every change is also written into the current
   * port's presentation name.
   */
  val nameProperty: IProperty<String> = Property<String>("")
  /**
   * When this becomes true, createLocalPortWithUrl switches the row to read-only and disables the
   * remote box, the local grid and the name box.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property<Boolean>(false)

  /**
   * Holds the port's presentation description (empty when that is null). After reset, changes flow
   * back into the port's presentation.
   */
  val descriptionProperty: IProperty<String> = Property<String>("")

  /**
   * Flows into the status icon's tooltip in asLineInTable. It is overwritten by updatePortStatus
   * and by updateRowAsReadonly, so whichever ran last decides the text.
   */
  val tooltipProperty: Property<String> = Property<String>("")

  /**
   * Starts false. Both the remote-port box and the Pending local-port box write their latest
   * validation outcome here, so the most recent result from either box wins.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty<Boolean>(false)
  val hasError: IOptPropertyView<Boolean>
    get() = myHasError

  init {
    // Only a switch away from an existing port refreshes the derived properties. A first
    // assignment is left to the caller or to a later status change to trigger reset.
    forwardedPortProperty.adviseWithPrev(lifetime) { oldValue, newValue ->
      if (oldValue.asNullable != null) {
        reset()
      }
    }
  }

  /**
   * Row title text supplied by the subclass.
   */
  abstract val name: String

  /**
   * Column label text. asLineInTable lowercases it and then capitalizes the first character.
   */
  abstract val targetPortPrefix: String

  /**
   * reset fills this with the port's targetPortNumber as decimal text.
   */
  abstract val targetPortValueProperty: IProperty<String>

  abstract val counterpartPortPrefix: String

  /**
   * updateStateDependentData writes the assigned socket port into this property when the state
   * becomes Assigned.
   */
  abstract val counterpartPortValueProperty: IProperty<String>

  abstract val isReadOnly: Boolean

  /**
   * Receives both the local-port grid and the remote-port box, so a subclass can place either one
   * in the target column.
   */
  abstract fun getTargetPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox
  ): BeControl

  /**
   * Takes the same pair of controls as getTargetPortControl. A subclass can put the other control
   * into the counterpart column.
   */
  abstract fun getCounterpartPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox
  ): BeControl

  abstract val portToForwardOrNull: Int?

  abstract val preferedServerSocketPortNumberOrNull: Int?

  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Does nothing while no port is set. The base properties are filled first and onReset runs last,
   * so a subclass hook already sees the updated target, name and description.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return

    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  /**
   * Builds every control once, even for columns that are not requested, and maps each requested
   * column to its control in the set's iteration order. A null column set gives an empty list.
   */
  fun asLineInTable(
    lifetime: Lifetime,
    columns: Set<PortForwardingBackendControlCenterColumns>?
  ): List<BeControl> {
    // The icon is driven by statusProperty.icon and its tooltip follows tooltipProperty for this
    // lifetime.
    val status: BeIcon = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(
      lifetime,
      status.tooltip
    )

    val name = textBox(nameProperty, lifetime)

    // For example, a prefix of "LOCAL PORT" becomes "Local port". The counterpart prefix below is
    // only lowercased, so "Local Port" becomes "local port".
    val targetPortPrefix = richText(this.targetPortPrefix.lowercase().replaceFirstChar { it.titlecaseChar() }.toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val counterpartPortPrefix = richText(this.counterpartPortPrefix.lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val arrow = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    // The remote box must exist before the grid is built, because the grid's status and read-only
    // handlers enable or disable it.
    val remotePort = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortUrl = createLocalPortWithUrl(lifetime, remotePortValueTextBox = remotePort, nameTextBox = name)
    // Both subclass hooks get the same grid and box instances, so whatever column shows them,
    // status changes update that one element.
    val targetPort = getTargetPortControl(localPortUrl = localPortUrl, remotePortTextBox = remotePort)
    val counterpartPort = getCounterpartPortControl(localPortUrl = localPortUrl, remotePortTextBox = remotePort)

    return columns
      ?.map {
        when (it) {
          PortForwardingBackendControlCenterColumns.STATUS -> status
          PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefix
          PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPort
          PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrow
          PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefix
          PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPort
          PortForwardingBackendControlCenterColumns.NAME -> name
        }
      }
    ?: emptyList()
  }

  /**
   * Maps a socket state to a row status. For Assigned(port 8080) the counterpart property becomes
   * "8080" before the status is set to Success, so the status listeners already see the port.
   * FailedToAssign carries its reason into Error, and NotAssigned becomes Pending.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    statusProperty.status.set(
      when (newState) {
        is ServerSocketPortState.Assigned -> {
          counterpartPortValueProperty.set(newState.port.toString())
          PortForwardingStatus.Success
        }
        is ServerSocketPortState.FailedToAssign -> {
          PortForwardingStatus.Error(newState.reason)
        }
        is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
      }
    )
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    // The number is stored as plain decimal text, for example 3000 becomes "3000".
    targetPortValueProperty.set(forwardedPort.targetPortNumber.toString())
  }

  /**
   * A null presentation name shows as an empty string. The subscription added afterwards pushes
   * later edits from the text box into the port's presentation.
   */
  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    val name = forwardedPort.presentation.name ?: ""
    nameProperty.set(name)
    nameProperty.advise(lifetime) {
      forwardedPort.presentation.name = it
    }
  }

  /**
   * Mirrors updateNameProperty for the description: a null description shows as empty, and later
   * edits are written back to the port.
   */
  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    val description = forwardedPort.presentation.description ?: ""
    descriptionProperty.set(description)
    descriptionProperty.advise(lifetime) {
      forwardedPort.presentation.description = it
    }
  }

  /**
   * Copies each new source value into the target property only when it parses as an integer inside
   * validPortsRange; otherwise the target is cleared. For example, "8080" is copied as "8080",
   * while "abc" sets "". A number outside the range also sets "".
   */
  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>
  ) {
    sourcePortProperty.advise(lifetime) {
      val portNumber = it.toIntOrNull()
      val shouldUpdate = portNumber != null && isPortNumberValid(portNumber)
      val newPortNumber = if (shouldUpdate) it else ""
      portToUpdateProperty.set(newPortNumber)
    }
  }

  /**
   * Parses the text, and returns the number only if it is inside validPortsRange. Otherwise it
   * returns null. Each step logs at debug level through lambdas, so the message strings are built
   * only when debug logging is on.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portNumber = portString.toIntOrNull()

    logger.debug {
      decodedString(-1162984110 - 58933, 1162984110 + 53179, 110231498693523L.toInt()) + portNumber
    }

    // Local port is not entered or not valid
    if (portNumber == null) {
      logger.debug {
        decodedString(-1162984110 - 58936, 1162984110 + 57075, 110231498693523L.toInt()) + portString
      }

      return null
    }

    // check that port is valid
    val isPortValid = isPortNumberValid(portNumber)
    logger.debug {
      decodedString(-1162984110 - 58935, -1162984110 - 55572, 110231498693523L.toInt()) + portString +
        decodedString(-1162984110 - 58938, 1162984110 + 56198, 110231498693523L.toInt()) + isPortValid
    }
    if (!isPortValid) {
      return null
    }

    logger.debug {
      decodedString(-1162984110 - 58937, 1162984110 + 52579, 110231498693523L.toInt()) + portNumber
    }

    return portNumber
  }

  /**
   * Reverse-forwarded per-client ports open through the protocol model. All other ports get a
   * direct link built from the remote port.
   */
  private fun createLocalUrlLink(
    lifetime: Lifetime,
    forwardedPort: ForwardedPort,
    localPortValue: String,
    remotePortValue: String
  ): BeLink =
    if (forwardedPort.configuration.isPerClientReversedForwardedPort) {
      createReversePortLocalUrlLink(lifetime, localPortValue)
    }
    else {
      createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
    }

  /**
   * The link shows the local port text, and its target is a pooled prefix followed by the remote
   * port text.
   */
  private fun createDirectPortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String,
    remotePortValue: String
  ): BeLink
  {
    return link(
      localPortValue,
      lifetime,
      decodedString(-532668480 - 20581, 532668480 + 18624, 92127581178830L.toInt()) + remotePortValue
    )
  }

  /**
   * This link has no URL target. Clicking it fires openUrlInBrowser on the controller session's
   * port forwarding model, with a pooled prefix followed by the local port text.
   */
  private fun createReversePortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String
  ): BeLink =
    link(
      localPortValue,
      lifetime
    ) {
      application.controllerSession.protocol.portForwardingModel.openUrlInBrowser
        .fire(decodedString(-2108523090 - 33112, -2108523090 - 56849, 93847143987400L.toInt()) + localPortValue)
    }

  /**
   * Every validation result from this box updates myHasError, so an invalid or duplicate remote
   * port marks the row as having an error.
   */
  private fun createRemotePortTextBox(
    lifetime: Lifetime,
    portProperty: IProperty<String>
  ): BeTextBox
  {
    val remotePortTextBox = textBox(portProperty, lifetime)
      .withValidationRule(
        lifetime,
        remotePortTextBoxValidator
      )

    remotePortTextBox.validationResult.advise(lifetime) {
      myHasError.set(it.state != ValidationStates.validationPassed)
    }
    return remotePortTextBox
  }

  /**
   * Returns an empty grid whose single element is replaced later. A status change runs reset and
   * then redraws for the new status. A port change shows the exposed URL, or otherwise redraws for
   * the current status. Read-only turning true locks the row.
   */
  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox
  ): BeGrid
  {
    val localPortWithUrlGrid =
      horizontalGrid {
      }

    // Update controls when status changes
    statusProperty.status.advise(lifetime) { newStatus ->
      reset()
      updatePortStatus(newStatus, remotePortValueTextBox, localPortWithUrlGrid)
    }

    forwardedPortProperty.advise(lifetime) {
      // This relies on isExposedPort implying a UrlExposure configuration. Any other configuration
      // type makes the cast throw ClassCastException.
      if (it != null && it.configuration.isExposedPort) {
        updateRowAsExposed(
          portConfiguration = it.configuration as PortConfiguration.UrlExposure,
          remotePortValueTextBox,
          localPortWithUrlGrid
        )
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
      }
    }

    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(
        remotePortValueTextBox = remotePortValueTextBox,
        localPortWithUrlGrid = localPortWithUrlGrid,
        nameTextBox = nameTextBox,
      )
    }

    return localPortWithUrlGrid
  }

  /**
   * Non-numeric text fails with a generic message. A number outside validPortsRange fails with a
   * message that includes the number and the range text. Anything else passes.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    val portNumber = portString.toIntOrNull()

    // Local port is not entered or not valid
    if (portNumber == null) {
      return ValidationCheckResult(
        SplitBackendBundle.message(decodedString(329116770 + 44426, -329116770 - 61024, 137872416005501L.toInt())),
        states = ValidationStates.validationError
      )
    }

    // check that port is valid
    if (!isPortNumberValid(portNumber)) {
      return ValidationCheckResult(
        PlatformSplitBundle.message(decodedString(329116770 + 44427, 329116770 + 41558, 137872416005501L.toInt()), portNumber, PortForwardingConfiguration.validPortsRange.toString()),
        states = ValidationStates.validationError
      )
    }
    return ValidationCheckResult(states = ValidationStates.validationPassed)
  }

  /**
   * Blank input passes, so the local port may be left empty. Non-blank input must then pass
   * validatePortString. It must also not match a port that is already forwarded on the frontend
   * side.
   */
  open val localPortTextBoxValidator: (String) -> ValidationCheckResult
  get() {
    return validator@{ portString ->
      if (portString.isBlank()) {
        return@validator ValidationCheckResult(states = ValidationStates.validationPassed)
      }

      val portValidityCheckResult = validatePortString(portString)
      if (portValidityCheckResult.states != ValidationStates.validationPassed) {
        return@validator portValidityCheckResult
      }

      val portNumber = portString.toIntOrNull()
      if (portNumber == null) {
        val errorMessageText = SplitBackendBundle.message(decodedString(-2068415670 + 26102, 2068415670 - 26094, 78677279319524L.toInt()))
        return@validator ValidationCheckResult(errorMessageText, states = ValidationStates.validationError)
      }

      val shouldBeUnique = isFrontendPortAlreadyForwarded(portNumber)
      if (shouldBeUnique) {
        val errorMessageText = SplitBackendBundle.message(decodedString(-2068415670 + 26105, 2068415670 - 31909, 78677279319524L.toInt()))
        return@validator ValidationCheckResult(errorMessageText, states = ValidationStates.validationError)
      }

      ValidationCheckResult(states = ValidationStates.validationPassed)
    }
  }

  /**
   * Unlike the local validator, this one rejects blank input through validatePortString. parseInt
   * cannot throw here because the same string has already parsed as an in-range integer. A match
   * among backend-forwarded ports is reported as an error.
   */
  open val remotePortTextBoxValidator: (String) -> ValidationCheckResult
  get() {
    return validator@{ portString ->
      val portValidityCheckResult = validatePortString(portString)
      if (portValidityCheckResult.states != ValidationStates.validationPassed) {
        return@validator portValidityCheckResult
      }

      val shouldBeUnique = isBackendPortAlreadyForwarded(Integer.parseInt(portString))
      if (shouldBeUnique) {
        val errorMessageText = SplitBackendBundle.message(decodedString(-990758130 + 27429, 990758130 - 39602, 87940446118549L.toInt()))
        return@validator ValidationCheckResult(errorMessageText, states = ValidationStates.validationError)
      }

      ValidationCheckResult(states = ValidationStates.validationPassed)
    }
  }

  /**
   * Queries the current ports of the controller session's per-client manager each time it is
   * called. A port counts as already forwarded if the filter returns any match.
   */
  private fun isBackendPortAlreadyForwarded(port: Int): Boolean = with(ForwardedPortsFilter) { PerClientPortForwardingManager.getInstance(application.controllerSession).ports.filterBackendForwardedPorts(port) }.isNotEmpty()
  private fun isFrontendPortAlreadyForwarded(port: Int): Boolean = with(ForwardedPortsFilter) { PerClientPortForwardingManager.getInstance(application.controllerSession).ports.filterFrontendForwardedPorts(port) }.isNotEmpty()

    companion object {
      // The pool is filled in order by two unpackStrings runs. The second run starts at the index
      // where the first one stopped.
      private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also { pool ->
        val next = unpackStrings("", 8, 101, { stringPoolMask(it) }, pool, 0)
        unpackStrings("", 12, 28, { stringPoolMask(it) }, pool, next)
      }
      // A cache parallel to encodedStrings, filled lazily by decodeString and keyed by the same
      // index.
      private val decodedStrings: Array<String?> = arrayOfNulls<String>(40)

      // A separate three-entry pool, used only by decodedCompanionString for the tooltip texts.
      private val encodedCompanionStrings: Array<String?> = arrayOfNulls<String>(3).also { pool ->
        unpackStrings("", 59, 2, { companionPoolMask(it) }, pool, 0)
      }
      private val decodedCompanionStrings: Array<String?> = arrayOfNulls<String>(3)

      private val logger: Logger = Logger.getInstance(Companion::class.java)
      private val errorIcon = AllIcons.General.BalloonError
      private val forwardedIcon = AllIcons.General.InspectionsOK

      // Membership test against PortForwardingConfiguration.validPortsRange. All port checks in
      // the class go through it.
      private fun isPortNumberValid(port: Int): Boolean {
        return port in PortForwardingConfiguration.validPortsRange
      }

      // These getters resolve the bundle message on every access, with keys taken from the
      // companion pool.
      private val errorTooltipMessage: String
        get() = SplitBackendBundle.message(decodedCompanionString(1320661320 + 3597, 1320661320 - 11221, 125059537047845L.toInt()))
      private val forwardedStateTooltipMessage: String
        get() = SplitBackendBundle.message(decodedCompanionString(-1057997040 - 53814, 1058128110 - 52794, 60199319683755L.toInt()))
      private val readOnlyTooltipText: String
        get() = SplitBackendBundle.message(decodedCompanionString(-373942710 - 47018, 373942710 + 62237, 73401365098706L.toInt()))

      // Each packed chunk is followed by a character holding the length of the next chunk
      private fun unpackStrings(
        packed: String,
        firstLength: Int,
        key: Int,
        mask: (Int) -> Int,
        target: Array<String?>,
        start: Int
      ): Int {
        // count is the next free slot in target. position starts at -1 so that the increment at
        // the top of the loop lands on the first chunk.
        var count = start
        var position = -1
        var length = firstLength
        while (true) {
          // This skips the length character that follows each chunk. With firstLength 8, the first
          // chunk covers indices 0 to 7 and index 8 holds the next length, so the next chunk
          // starts at index 9.
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // The masks cycle every 7 characters, so character 9 of a chunk uses mask(2).
            chars[i] = (chars[i].code xor (key xor mask(i % 7))).toChar()
          }
          // The result is stored at the current index and count moves on. The returned count tells
          // a second call where to continue.
          target[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) {
            return count
          }
          // The length is the code of the separator character, so a chunk can be at most 65535
          // characters long.
          length = packed[position].code
        }
      }

      // The index is the low 16 bits of id xor key xor a constant. The mixed key is seed xor key.
      // Each call site passes three constants that together pick a pool entry.
      private fun decodedString(id: Int, seed: Int, key: Int): String =
        decodeString((id xor key xor 0xc485) and 0xffff, seed xor key, encodedStrings, decodedStrings) { stringSubstitution(it) }

      // Works like decodedString, but with its own constant, pool, cache and substitution table.
      private fun decodedCompanionString(id: Int, seed: Int, key: Int): String =
        decodeString((id xor key xor 0xae70) and 0xffff, seed xor key, encodedCompanionStrings, decodedCompanionStrings) { companionSubstitution(it) }

      // Decodes a pool entry once and caches the interned result
      private fun decodeString(
        index: Int,
        mixedKey: Int,
        encoded: Array<String?>,
        decoded: Array<String?>,
        substitution: (Int) -> Int
      ): String {
        // Returns the cached result if present, so each entry is decoded at most once.
        decoded[index]?.let { return it }
        // Requires the entry to exist. An index outside the pool throws, and an empty slot fails
        // the non-null assertion.
        val chars = encoded[index]!!.toCharArray()
        // The first character's low byte goes through the substitution table to produce a shift.
        // That shift is subtracted from both starting keys.
        val shift = substitution(chars[0].code and 0xff)
        // The subtraction is wrapped into 0..255. For example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. Each key evolves independently, so every
        // output character depends on the output two positions earlier.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This rotates the 8-bit key right by 3 and then mixes in the decoded character. For
            // example, a key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so repeated lookups return the same String instance.
        val result = String(chars).intern()
        decoded[index] = result
        return result
      }

      // Callers pass i % 7, so only positions 0 to 6 occur, and position 6 takes the else branch.
      private fun stringPoolMask(position: Int): Int = when (position) {
        0 -> 88; 1 -> 100; 2 -> 96; 3 -> 4; 4 -> 62; 5 -> 15
        else -> 4
      }

      private fun companionPoolMask(position: Int): Int = when (position) {
        0 -> 124; 1 -> 111; 2 -> 8; 3 -> 79; 4 -> 53; 5 -> 75
        else -> 106
      }

      // The input is masked to 0..255 by the caller. Only 255 reaches the else branch.
      private fun stringSubstitution(value: Int): Int = when (value) {
        0 -> 53; 1 -> 223; 2 -> 158; 3 -> 146; 4 -> 172; 5 -> 107; 6 -> 212; 7 -> 124
        8 -> 140; 9 -> 227; 10 -> 243; 11 -> 174; 12 -> 65; 13 -> 88; 14 -> 249; 15 -> 71
        16 -> 139; 17 -> 40; 18 -> 109; 19 -> 116; 20 -> 255; 21 -> 93; 22 -> 248; 23 -> 196
        24 -> 45; 25 -> 26; 26 -> 210; 27 -> 202; 28 -> 220; 29 -> 231; 30 -> 77; 31 -> 183
        32 -> 147; 33 -> 110; 34 -> 180; 35 -> 213; 36 -> 152; 37 -> 102; 38 -> 131; 39 -> 217
        40 -> 122; 41 -> 91; 42 -> 64; 43 -> 134; 44 -> 225; 45 -> 75; 46 -> 78; 47 -> 192
        48 -> 99; 49 -> 184; 50 -> 22; 51 -> 83; 52 -> 221; 53 -> 167; 54 -> 250; 55 -> 87
        56 -> 245; 57 -> 156; 58 -> 56; 59 -> 169; 60 -> 104; 61 -> 128; 62 -> 36; 63 -> 254
        64 -> 54; 65 -> 160; 66 -> 118; 67 -> 234; 68 -> 126; 69 -> 106; 70 -> 132; 71 -> 47
        72 -> 105; 73 -> 135; 74 -> 149; 75 -> 154; 76 -> 176; 77 -> 157; 78 -> 34; 79 -> 144
        80 -> 123; 81 -> 63; 82 -> 23; 83 -> 2; 84 -> 162; 85 -> 20; 86 -> 150; 87 -> 171
        88 -> 70; 89 -> 121; 90 -> 214; 91 -> 159; 92 -> 161; 93 -> 114; 94 -> 24; 95 -> 206
        96 -> 204; 97 -> 129; 98 -> 143; 99 -> 29; 100 -> 138; 101 -> 240; 102 -> 0; 103 -> 113
        104 -> 222; 105 -> 49; 106 -> 252; 107 -> 148; 108 -> 100; 109 -> 67; 110 -> 61; 111 -> 182
        112 -> 43; 113 -> 244; 114 -> 188; 115 -> 195; 116 -> 37; 117 -> 173; 118 -> 7; 119 -> 120
        120 -> 95; 121 -> 5; 122 -> 31; 123 -> 190; 124 -> 133; 125 -> 92; 126 -> 208; 127 -> 39
        128 -> 42; 129 -> 165; 130 -> 137; 131 -> 96; 132 -> 155; 133 -> 72; 134 -> 175; 135 -> 163
        136 -> 19; 137 -> 81; 138 -> 12; 139 -> 215; 140 -> 62; 141 -> 32; 142 -> 201; 143 -> 181
        144 -> 11; 145 -> 17; 146 -> 115; 147 -> 239; 148 -> 235; 149 -> 168; 150 -> 79; 151 -> 203
        152 -> 101; 153 -> 228; 154 -> 141; 155 -> 103; 156 -> 38; 157 -> 3; 158 -> 136; 159 -> 193
        160 -> 198; 161 -> 9; 162 -> 89; 163 -> 187; 164 -> 8; 165 -> 94; 166 -> 97; 167 -> 130
        168 -> 66; 169 -> 46; 170 -> 179; 171 -> 21; 172 -> 76; 173 -> 178; 174 -> 142; 175 -> 205
        176 -> 211; 177 -> 82; 178 -> 170; 179 -> 200; 180 -> 4; 181 -> 108; 182 -> 177; 183 -> 232
        184 -> 238; 185 -> 25; 186 -> 199; 187 -> 28; 188 -> 51; 189 -> 247; 190 -> 6; 191 -> 229
        192 -> 197; 193 -> 30; 194 -> 253; 195 -> 35; 196 -> 189; 197 -> 125; 198 -> 237; 199 -> 14
        200 -> 27; 201 -> 145; 202 -> 164; 203 -> 13; 204 -> 69; 205 -> 68; 206 -> 226; 207 -> 219
        208 -> 59; 209 -> 15; 210 -> 233; 211 -> 186; 212 -> 207; 213 -> 151; 214 -> 218; 215 -> 224
        216 -> 236; 217 -> 74; 218 -> 241; 219 -> 119; 220 -> 57; 221 -> 85; 222 -> 194; 223 -> 117
        224 -> 33; 225 -> 73; 226 -> 55; 227 -> 50; 228 -> 48; 229 -> 10; 230 -> 216; 231 -> 166
        232 -> 84; 233 -> 98; 234 -> 16; 235 -> 246; 236 -> 80; 237 -> 112; 238 -> 52; 239 -> 127
        240 -> 111; 241 -> 242; 242 -> 44; 243 -> 41; 244 -> 90; 245 -> 86; 246 -> 58; 247 -> 191
        248 -> 60; 249 -> 18; 250 -> 251; 251 -> 153; 252 -> 209; 253 -> 1; 254 -> 185
        else -> 230
      }

      // The same kind of table as stringSubstitution, used only for the companion pool.
      private fun companionSubstitution(value: Int): Int = when (value) {
        0 -> 43; 1 -> 200; 2 -> 161; 3 -> 42; 4 -> 205; 5 -> 93; 6 -> 253; 7 -> 125
        8 -> 38; 9 -> 137; 10 -> 238; 11 -> 59; 12 -> 45; 13 -> 61; 14 -> 60; 15 -> 69
        16 -> 228; 17 -> 235; 18 -> 58; 19 -> 160; 20 -> 191; 21 -> 90; 22 -> 6; 23 -> 18
        24 -> 50; 25 -> 217; 26 -> 157; 27 -> 9; 28 -> 138; 29 -> 223; 30 -> 130; 31 -> 131
        32 -> 33; 33 -> 186; 34 -> 243; 35 -> 19; 36 -> 185; 37 -> 44; 38 -> 178; 39 -> 30
        40 -> 104; 41 -> 169; 42 -> 145; 43 -> 102; 44 -> 241; 45 -> 136; 46 -> 89; 47 -> 240
        48 -> 72; 49 -> 155; 50 -> 165; 51 -> 79; 52 -> 188; 53 -> 210; 54 -> 196; 55 -> 144
        56 -> 184; 57 -> 237; 58 -> 99; 59 -> 85; 60 -> 15; 61 -> 4; 62 -> 177; 63 -> 254
        64 -> 23; 65 -> 140; 66 -> 70; 67 -> 56; 68 -> 182; 69 -> 133; 70 -> 168; 71 -> 26
        72 -> 199; 73 -> 81; 74 -> 252; 75 -> 47; 76 -> 128; 77 -> 201; 78 -> 249; 79 -> 224
        80 -> 139; 81 -> 211; 82 -> 107; 83 -> 202; 84 -> 100; 85 -> 163; 86 -> 123; 87 -> 245
        88 -> 118; 89 -> 151; 90 -> 222; 91 -> 124; 92 -> 51; 93 -> 255; 94 -> 1; 95 -> 88
        96 -> 173; 97 -> 57; 98 -> 227; 99 -> 195; 100 -> 171; 101 -> 55; 102 -> 180; 103 -> 122
        104 -> 31; 105 -> 153; 106 -> 95; 107 -> 48; 108 -> 71; 109 -> 250; 110 -> 181; 111 -> 214
        112 -> 119; 113 -> 64; 114 -> 2; 115 -> 216; 116 -> 143; 117 -> 176; 118 -> 162; 119 -> 239
        120 -> 175; 121 -> 11; 122 -> 87; 123 -> 40; 124 -> 219; 125 -> 212; 126 -> 32; 127 -> 198
        128 -> 150; 129 -> 203; 130 -> 141; 131 -> 174; 132 -> 170; 133 -> 80; 134 -> 97; 135 -> 98
        136 -> 226; 137 -> 46; 138 -> 115; 139 -> 25; 140 -> 164; 141 -> 193; 142 -> 142; 143 -> 172
        144 -> 5; 145 -> 10; 146 -> 232; 147 -> 154; 148 -> 94; 149 -> 146; 150 -> 75; 151 -> 20
        152 -> 63; 153 -> 234; 154 -> 49; 155 -> 17; 156 -> 233; 157 -> 230; 158 -> 106; 159 -> 41
        160 -> 13; 161 -> 74; 162 -> 218; 163 -> 114; 164 -> 39; 165 -> 208; 166 -> 251; 167 -> 229
        168 -> 91; 169 -> 28; 170 -> 120; 171 -> 14; 172 -> 152; 173 -> 22; 174 -> 197; 175 -> 159
        176 -> 225; 177 -> 166; 178 -> 189; 179 -> 135; 180 -> 112; 181 -> 248; 182 -> 84; 183 -> 7
        184 -> 109; 185 -> 190; 186 -> 37; 187 -> 207; 188 -> 204; 189 -> 192; 190 -> 244; 191 -> 77
        192 -> 21; 193 -> 8; 194 -> 149; 195 -> 52; 196 -> 66; 197 -> 215; 198 -> 148; 199 -> 34
        200 -> 82; 201 -> 247; 202 -> 179; 203 -> 129; 204 -> 213; 205 -> 108; 206 -> 35; 207 -> 0
        208 -> 68; 209 -> 206; 210 -> 134; 211 -> 242; 212 -> 101; 213 -> 12; 214 -> 83; 215 -> 29
        216 -> 53; 217 -> 16; 218 -> 117; 219 -> 36; 220 -> 126; 221 -> 76; 222 -> 105; 223 -> 167
        224 -> 147; 225 -> 92; 226 -> 110; 227 -> 86; 228 -> 113; 229 -> 127; 230 -> 221; 231 -> 246
        232 -> 103; 233 -> 54; 234 -> 3; 235 -> 156; 236 -> 183; 237 -> 24; 238 -> 65; 239 -> 158
        240 -> 121; 241 -> 78; 242 -> 111; 243 -> 194; 244 -> 209; 245 -> 67; 246 -> 62; 247 -> 27
        248 -> 116; 249 -> 132; 250 -> 187; 251 -> 73; 252 -> 231; 253 -> 220; 254 -> 236
        else -> 96
      }
    }

    /**
     * Starts from the error icon and tooltip. Success keeps those defaults when no port is set.
     * Otherwise each branch picks its own icon and tooltip and replaces the grid's element. The
     * tooltip and icon are written once, at the end.
     */
    private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid
    )
    {
      var newIcon: Icon = AllIcons.General.BalloonError
      var newTooltip: String = errorTooltipMessage

      val forwardedPort = forwardedPortProperty.value
      val localPortValue = localPortValueProperty.value
      val remotePortValue = remotePortValueProperty.value

      when (status) {
        is PortForwardingStatus.Success -> {
          // A successful forwarding locks the remote port, so it cannot be edited while active.
          remotePortValueTextBox.enabled.set(false)
          if (forwardedPort != null) {
            localPortWithUrlGrid.setElement(createLocalUrlLink(
              lifetime,
              forwardedPort,
              localPortValue,
              remotePortValue
            ))
            // The port's own presentation icon and tooltip take precedence over the generic
            // forwarded ones.
            newIcon = forwardedPort.presentation.icon ?: forwardedIcon
            newTooltip = forwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
          }
        }

        is PortForwardingStatus.Pending -> {
          newIcon = status.defaultIcon
          newTooltip = status.getMessage(forwardedPort)
          // A fresh text box is created on each Pending update. It is bound to
          // localPortValueProperty, so typed text survives leaving and re-entering Pending.
          val localPortTextBox = textBox(localPortValueProperty, lifetime)
            .withValidationRule(
              lifetime,
              localPortTextBoxValidator
            )

          localPortTextBox.validationResult.advise(lifetime) { validationResult ->
            myHasError.set(validationResult.state != ValidationStates.validationPassed)
          }

          localPortWithUrlGrid.setElement(localPortTextBox)
        }

        is PortForwardingStatus.Error -> {
          // Both the icon tooltip and the inline label show the same generic error text. The
          // reason carried by the Error status is not shown here.
          newIcon = errorIcon
          newTooltip = errorTooltipMessage
          localPortWithUrlGrid.setElement(label(errorTooltipMessage))
        }
      }

      tooltipProperty.set(newTooltip)
      statusProperty.icon.set(newIcon)
    }

    /**
     * Sets the read-only tooltip and shows a link when a port is set. It then disables the remote
     * box, the grid and the name box. The also chain only sequences these side effects.
     */
    private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox
    ) =
      tooltipProperty
        .set(
          readOnlyTooltipText
        )
        .also {
          forwardedPortProperty
            .value
            ?.let { forwardPort ->
              localPortWithUrlGrid.setElement(createLocalUrlLink(
                lifetime = lifetime,
                forwardedPort = forwardPort,
                localPortValue = localPortValueProperty.value,
                remotePortValue = remotePortValueProperty.value
              ))
            }
        }
        .also {
          remotePortValueTextBox.enabled.set(false)
        }
        .also {
          localPortWithUrlGrid.enabled.set(false)
        }
        .also {
          nameTextBox.enabled.set(false)
        }

    /**
     * The exposed URL becomes both the local value and the link's text and target. The remote box
     * and the grid are then disabled, so neither the URL nor the remote port can be edited.
     */
    private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid
    ) {
      localPortValueProperty
        .set(portConfiguration.exposedUrl)
        .also {
          localPortValueProperty.value
            .let {
              localPortUrlGrid.setElement(link(
                localPortValueProperty.value,
                lifetime,
                portConfiguration.exposedUrl
              ))
            }
        }
        .also {
          remotePortValueTextBox.enabled.set(false)
        }
        .also {
          localPortUrlGrid.enabled.set(false)
        }
    }

}
