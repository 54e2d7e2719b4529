/*
 * Backs a connection settings widget with reactive properties. It shows direct and UI ping times,
 * the wire connection state and the transport speed, and lets the user set emulated ping delays
 * and three connection timeouts. Construction first wires up the ping and connection-state
 * sources; the init block then copies saved values from componentState into the editable
 * properties and subscribes them, so later edits are written back. Each parsed duration goes to
 * ConnectionSettings.TimeoutSettings, to the wire delay emulators (halved per direction) or to the
 * UI delay processor. The enabled flag is mirrored with ConnectionConfigurationWidgetService, and
 * delays reach the wires only while it is set.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionSettings
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionStateConnecting
import com.jetbrains.rd.platform.codeWithMe.c.wire.cache.ClientWireCache
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationEntry
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigDurationStateProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Property initializers and the init block run in declaration order during base construction, and
 * they already call the abstract getDirectPings, getUiPings, wireStorage and componentState.
 * Subclass implementations must therefore work before the subclass's own constructor body has run.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(protected val lifetime: Lifetime, private val project: Project) {

  /**
   * Seeded from the service flag. The init block pushes every later change back into the service,
   * and subscribeOnProxyState sets it from message bus events.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  /**
   * Each ping value in milliseconds goes through delayPresentation before it lands here, so the UI
   * sees only formatted text; the flow lasts for the model's lifetime.
   */
  val pingsDirectProperty: IProperty<String> = Property("").also { property ->
    getDirectPings(project).flowInto(lifetime, property) { delayPresentation(it) }
  }

  val pingUiProperty: IProperty<String> = Property("").also { property ->
    getUiPings(project).flowInto(lifetime, property) { delayPresentation(it) }
  }


  /**
   * Holds half of the configured direct ping delay, because the same delay is applied on each side
   * of the wire. It is declared before delayPingDirectProperty, so it already exists when that
   * property's change observer uses it.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)

  /**
   * Its change observer reacts only to entries that convert to a Kotlin Duration; unparseable
   * input leaves the emulated delay unchanged.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(lifetime, name = decryptString(340309853, 340313486, 33565509738647L.toInt()), defaultValueUnit = DurationUnit.MILLISECONDS,
                                                                                                                     changeObserver = ::delayPingDirectPropertyChanged)

  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(lifetime, name = decryptString(340309854, 340322974, 33565509738647L.toInt()), defaultValueUnit = DurationUnit.MILLISECONDS,
                                                                                                               changeObserver = ::delayPingUiPropertyChanged)

  /**
   * Holds only the two ping delay properties; resetConfiguration combines them with
   * getConnectionConfigProperties.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<out Any>> = arrayOf(delayPingDirectProperty, delayPingUiProperty)


  /**
   * Filled only by startWireStatsUpdater, so it stays empty until that is called.
   */
  val transportSpeedStateProperty: IProperty<String> = Property("")

  /**
   * Starts as the connecting state's text and keeps it if the current session has no wire entry.
   */
  val wireConnectionStateProperty: IProperty<String> = Property(ConnectionStateConnecting.toString()).also {
    val storage = wireStorage
    // Looks up the wire of the current client session; the state text follows only this one wire.
    val wireEntry = storage.findEntry(ClientSessionsUtil.getCurrentSession(application).clientId)
    if (wireEntry == null) {
      logger.error(decryptString(340309855, -340307153, 33565509738647L.toInt()))
      return@also
    }
    // ConnectionState values are turned into strings through wireConnectionStateChanged.
    wireEntry.session().wire().connectionState().flowInto(lifetime, it, ::wireConnectionStateChanged)
    // Unlike the state flow, this covers every entry cached at construction. Whenever such a wire
    // connects while the widget is enabled, the current one-side delay is applied to its delay
    // emulator, so a new connection starts with the configured delay. Entries added to the cache
    // afterwards are not subscribed here.
    storage.getAllEntries().forEach { entry ->
      entry.session().wire().connected.advise(lifetime) { connected ->
        if (!connected) return@advise
        if (!service<ConnectionConfigurationWidgetService>().isEnabled) return@advise

        // If either the client state or its delay emulator is absent, nothing is set.
        entry.session().wire().clientState()?.delayEmulator()?.setDelay(delayPingDirectOneSideProperty.value)
      }
    }
  }


  abstract val componentState: ConnectionConfigurationWidgetState

  abstract fun getUiPings(project: Project): IPropertyView<Int>

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  abstract val wireStorage: ClientWireCache

  /**
   * The owner must call this for external state changes to reach enabledProperty. The subscription
   * ends with the given lifetime, which can differ from the model's.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      // single XOR-encoded string, decoded with a rotating salt
      private val traceMessagePrefix: String = run {
        val chars = "".toCharArray()
        var i = 0
        do {
          val salt = when (i % 7) { 0 -> 72; 1 -> 86; 2 -> 36; 3 -> 51; 4 -> 17; 5 -> 110; else -> 107 }
          chars[i] = (chars[i].code xor (42 xor salt)).toChar()
          i++
        } while (i < chars.size)
        String(chars).intern()
      }

      override fun onStateChanged(state: Boolean) {
        // Checking the trace level first avoids building the message when tracing is off.
        if (logger.isTraceEnabled) logger.trace("$traceMessagePrefix$state")
        // Setting this also writes the flag back to the service through the advise in init.
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Polls registered wire statistics about every 500 ms on a background coroutine and hands each
   * result to the UI thread. The loop ends when the lifetime's coroutine is cancelled, since both
   * isActive and delay observe cancellation.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(
            WireStatsPresentationUtil.getWireStatsPresentableText(
              WireStatsRegistryService.getInstance().registeredWires
            )
          )
        }
        // The wait starts right after the UI child is launched, not after it finishes, so a slow
        // UI update does not stretch the polling interval.
        delay(500)
      }
    }
  }

  /**
   * Resets ping delays and connection properties, including any a subclass adds through
   * getConnectionConfigProperties, skipping those already at their default.
   */
  open fun resetConfiguration() {
    getAllConfigProperties().forEach { if (!it.isDefault()) it.reset() }
  }

  private fun getAllConfigProperties(): Array<ConnectionConfigProperty<out Any>> =
    _pingDelayProperties + getConnectionConfigProperties()

  /**
   * Subclasses can override this to expose extra properties; the result also feeds
   * resetConfiguration.
   */
  open fun getConnectionConfigProperties(): Array<ConnectionConfigProperty<out Any>> {
    return _connectionConfigProperties
  }


  /**
   * Lazy, but forced during construction by _connectionConfigProperties below; its default is the
   * global timeout setting as it stands at that moment.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime = lifetime,
      defaultValue = ConnectionSettings.TimeoutSettings.connectionIdleTimeout,
      changeObserver = ::connectionIdleTimeoutPropertyChanged,
    )
  }
  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime = lifetime,
      defaultValue = ConnectionSettings.TimeoutSettings.pingsInterval,
      changeObserver = ::pingsIntervalPropertyChanged,
    )
  }
  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(
      lifetime = lifetime,
      defaultValue = ConnectionSettings.TimeoutSettings.transportLifetimeTerminationDelay,
      changeObserver = ::transportLifetimeTerminationDelayPropertyChanged
    )
  }

  /**
   * Reading the three lazy properties here creates them before the init block and
   * subscribeStateOnPropertiesChange use them.
   */
  private val _connectionConfigProperties: Array<ConnectionConfigProperty<out Any>> = arrayOf(connectionIdleTimeoutProperty,
                                                                                              pingsIntervalProperty,
                                                                                              transportLifetimeTerminationDelayProperty)


  /**
   * Declared before init, so it exists when launchUiDelaysProcessor is called and before any UI
   * delay change can reach onUiPingDelayChanged.
   */
  private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

  /**
   * Order: saved values are applied first, the state subscriptions are attached after that, and
   * only then is the UI delay processor started.
   */
  init {
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()
    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }
    // Applies the one-side delay only to the current session's wire, and only while the widget is
    // enabled. Wires that connect later get it from the connected handler in
    // wireConnectionStateProperty. Turning the widget off does not clear a delay that was already
    // set.
    delayPingDirectOneSideProperty.advise(lifetime) {
      val clientWire = wireStorage.findClientState(ClientSessionsUtil.getCurrentSession(application).clientId)
      if (clientWire == null) {
        logger.info(decryptString(1421125295, -1421138416, 131573449290104L.toInt()))
        return@advise
      }
      if (service<ConnectionConfigurationWidgetService>().isEnabled) {
        clientWire.delayEmulator().setDelay(it)
      }
    }
  }

  /**
   * Binds each editable duration to its field in componentState, so value and unit are saved on
   * every change.
   */
  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)

    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, componentState.transportLifetimeTerminationDelay)

  }

  /**
   * Copies each saved value and unit into its editable property, turning the stored number into
   * text.
   */
  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)

    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(delay: Duration) {
    // Splits the delay between the two directions; for example, 200 ms entered gives 100 ms per
    // side.
    delayPingDirectOneSideProperty.set(delay / 2)
  }

  private fun onUiPingDelayChanged(delay: Duration) {
    uiThreadDelayProcessor.setDelay(delay)
  }

  /**
   * Values of 1000 ms and above are shown in seconds with a fraction: 1500 is formatted from 1.5
   * and padded to five characters. Smaller values stay in milliseconds padded to four, so 42
   * becomes two spaces then 42. A unit suffix follows in both cases.
   */
  private fun delayPresentation(valueMs: Int): String {
    return if (valueMs >= 1000) {
      //seconds
      String.format(decryptString(460438321, 460423546, 65803654393077L.toInt()), valueMs / 1000.0).padStart(5) +
      decryptString(460438327, 460450672, 65803654393077L.toInt())
    } else {
      //millis
      valueMs.toString().padStart(4) + decryptString(460438320, -460423273, 65803654393077L.toInt())
    }
  }

  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    this.value.set(property.value.toString())
    this.unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(lifetime: Lifetime,
                                                                             stateProperty: ConnectionConfigDurationStateProperty) {
    // Text that is not a valid Long, including empty input, is saved as 0, while the unit is still
    // saved.
    this.subscribeOnChange(lifetime) { durationEntry ->
      stateProperty.value = durationEntry.value.toLongOrNull() ?: 0
      stateProperty.unit = durationEntry.unit
    }
  }

  /**
   * Changes a process-wide timeout; entries that don't convert to a Duration are ignored.
   */
  private fun connectionIdleTimeoutPropertyChanged(entry: ConnectionConfigDurationEntry) {
    entry.toKotlinDurationOrNull()?.let {
      ConnectionSettings.TimeoutSettings.connectionIdleTimeout = it
    }
  }

  private fun pingsIntervalPropertyChanged(entry: ConnectionConfigDurationEntry) {
    entry.toKotlinDurationOrNull()?.let {
      ConnectionSettings.TimeoutSettings.pingsInterval = it
    }
  }

  private fun transportLifetimeTerminationDelayPropertyChanged(entry: ConnectionConfigDurationEntry) {
    entry.toKotlinDurationOrNull()?.let {
      ConnectionSettings.TimeoutSettings.transportLifetimeTerminationDelay = it
    }
  }

  private fun delayPingDirectPropertyChanged(entry: ConnectionConfigDurationEntry) {
    entry.toKotlinDurationOrNull()?.let {
      onDirectPingDelayChanged(it)
    }
  }

  private fun delayPingUiPropertyChanged(entry: ConnectionConfigDurationEntry) {
    entry.toKotlinDurationOrNull()?.let {
      onUiPingDelayChanged(it)
    }
  }

  /**
   * Used as the mapper for flowInto.
   */
  private fun wireConnectionStateChanged(it: ConnectionState): String {
    return it.toString()
  }

  companion object {

    // first-stage string table, read from blocks of length-prefixed chunks
    private val encryptedStrings: Array<String?> = run {
      // Both string arrays have 27 slots, and decryptString indexes them by position.
      val strings = arrayOfNulls<String>(27)
      var count = 0
      // Each block holds a series of chunks. The first chunk's length is given, each later chunk
      // is preceded by one char whose code is its length, and each block has its own key.
      for ((block, firstLength, key) in listOf(Triple("", 8, 52), Triple("", 13, 31))) {
        var length = firstLength
        var index = 0
        while (true) {
          strings[count++] = decodeChunk(block.substring(index, index + length), key)
          index += length
          // Reading stops once the index reaches the block end, so the last chunk must end exactly
          // there.
          if (index >= block.length) break
          length = block[index].code
          index++
        }
      }
      strings
    }

    /**
     * Cache filled on demand, parallel to encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val logger = Logger.getInstance(Companion::class.java)
    /**
     * Units offered for duration entries, leaving out the two units finer than milliseconds.
     */
    val durationUnitValues = DurationUnit.entries.filter { it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS }

    /**
     * Each char is XORed with the key combined with a salt that repeats every seven positions;
     * interning makes equal results share one instance.
     */
    private fun decodeChunk(text: String, key: Int): String {
      val chars = text.toCharArray()
      var i = 0
      do {
        val salt = when (i % 7) { 0 -> 57; 1 -> 65; 2 -> 6; 3 -> 61; 4 -> 8; 5 -> 68; else -> 83 }
        chars[i] = (chars[i].code xor (key xor salt)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    // second stage: picks a table entry by the keys and decodes it once, caching the result
    private fun decryptString(first: Int, second: Int, seed: Int): String {
      // The slot is the low 16 bits of first XOR seed XOR a constant, and it must be below 27. A
      // cached result is returned without decoding again.
      val index = (first xor seed xor 0x57cf) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored char picks a shift from the table, and that shift is
      // subtracted from both running keys.
      val shift = when (chars[0].code and 0xff) {
        0 -> 207; 1 -> 20; 2 -> 56; 3 -> 231; 4 -> 130; 5 -> 60; 6 -> 30; 7 -> 182
        8 -> 243; 9 -> 70; 10 -> 163; 11 -> 173; 12 -> 238; 13 -> 167; 14 -> 165; 15 -> 176
        16 -> 0; 17 -> 66; 18 -> 170; 19 -> 220; 20 -> 255; 21 -> 202; 22 -> 100; 23 -> 29
        24 -> 80; 25 -> 105; 26 -> 10; 27 -> 31; 28 -> 48; 29 -> 247; 30 -> 174; 31 -> 162
        32 -> 52; 33 -> 109; 34 -> 151; 35 -> 158; 36 -> 237; 37 -> 91; 38 -> 14; 39 -> 49
        40 -> 90; 41 -> 35; 42 -> 254; 43 -> 189; 44 -> 227; 45 -> 144; 46 -> 13; 47 -> 111
        48 -> 55; 49 -> 101; 50 -> 26; 51 -> 131; 52 -> 32; 53 -> 134; 54 -> 59; 55 -> 188
        56 -> 81; 57 -> 218; 58 -> 241; 59 -> 125; 60 -> 235; 61 -> 152; 62 -> 95; 63 -> 208
        64 -> 214; 65 -> 6; 66 -> 222; 67 -> 209; 68 -> 223; 69 -> 107; 70 -> 78; 71 -> 245
        72 -> 15; 73 -> 150; 74 -> 199; 75 -> 76; 76 -> 39; 77 -> 213; 78 -> 96; 79 -> 74
        80 -> 115; 81 -> 203; 82 -> 28; 83 -> 113; 84 -> 216; 85 -> 200; 86 -> 240; 87 -> 58
        88 -> 187; 89 -> 57; 90 -> 206; 91 -> 54; 92 -> 124; 93 -> 8; 94 -> 98; 95 -> 106
        96 -> 140; 97 -> 233; 98 -> 161; 99 -> 117; 100 -> 177; 101 -> 5; 102 -> 239; 103 -> 215
        104 -> 128; 105 -> 229; 106 -> 129; 107 -> 172; 108 -> 251; 109 -> 68; 110 -> 27; 111 -> 19
        112 -> 211; 113 -> 89; 114 -> 121; 115 -> 112; 116 -> 137; 117 -> 1; 118 -> 166; 119 -> 33
        120 -> 97; 121 -> 179; 122 -> 143; 123 -> 38; 124 -> 108; 125 -> 126; 126 -> 120; 127 -> 77
        128 -> 37; 129 -> 41; 130 -> 62; 131 -> 210; 132 -> 196; 133 -> 82; 134 -> 193; 135 -> 64
        136 -> 221; 137 -> 65; 138 -> 69; 139 -> 146; 140 -> 139; 141 -> 225; 142 -> 192; 143 -> 201
        144 -> 197; 145 -> 153; 146 -> 34; 147 -> 84; 148 -> 145; 149 -> 219; 150 -> 181; 151 -> 92
        152 -> 228; 153 -> 63; 154 -> 25; 155 -> 230; 156 -> 148; 157 -> 132; 158 -> 212; 159 -> 253
        160 -> 79; 161 -> 194; 162 -> 44; 163 -> 40; 164 -> 127; 165 -> 183; 166 -> 138; 167 -> 24
        168 -> 157; 169 -> 190; 170 -> 160; 171 -> 86; 172 -> 169; 173 -> 234; 174 -> 171; 175 -> 7
        176 -> 83; 177 -> 133; 178 -> 119; 179 -> 204; 180 -> 75; 181 -> 21; 182 -> 226; 183 -> 175
        184 -> 16; 185 -> 248; 186 -> 224; 187 -> 73; 188 -> 217; 189 -> 110; 190 -> 51; 191 -> 236
        192 -> 2; 193 -> 191; 194 -> 155; 195 -> 3; 196 -> 11; 197 -> 17; 198 -> 154; 199 -> 149
        200 -> 118; 201 -> 136; 202 -> 71; 203 -> 99; 204 -> 85; 205 -> 250; 206 -> 186; 207 -> 252
        208 -> 47; 209 -> 104; 210 -> 123; 211 -> 50; 212 -> 4; 213 -> 102; 214 -> 114; 215 -> 142
        216 -> 184; 217 -> 164; 218 -> 46; 219 -> 103; 220 -> 94; 221 -> 180; 222 -> 205; 223 -> 9
        224 -> 87; 225 -> 242; 226 -> 23; 227 -> 45; 228 -> 195; 229 -> 156; 230 -> 42; 231 -> 141
        232 -> 53; 233 -> 246; 234 -> 232; 235 -> 178; 236 -> 72; 237 -> 249; 238 -> 116; 239 -> 159
        240 -> 198; 241 -> 244; 242 -> 135; 243 -> 88; 244 -> 61; 245 -> 67; 246 -> 185; 247 -> 93
        248 -> 22; 249 -> 36; 250 -> 12; 251 -> 18; 252 -> 122; 253 -> 43; 254 -> 168
        else -> 147
      }
      // The low byte of second XOR seed gives the even key and the next byte gives the odd key,
      // each reduced by the shift and wrapped into 0..255.
      val mixed = second xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // Even and odd positions are decoded with separate keys. After each char, its key is rotated
      // right by three bits within a byte and XORed with the decoded char, so every char depends
      // on the earlier chars of the same parity.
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
      val result = String(chars).intern()
      // Cached, so later calls for the same slot skip decoding.
      decryptedStrings[index] = result
      return result
    }
  }
}
