/*
 * Builds the remote-connection settings tab as a scrollable Be-DSL panel with three parts: an
 * enable checkbox with a reset link, a hint shown while disabled, and collapsible ping,
 * connection-state and connection-config sections. getControl asks the subclass for a model and
 * binds it to the lifetime. It stores the model in _model, and every panel builder reads it back
 * through `model`, so all building has to happen inside that window. Labels, bundle keys and error
 * texts come from decodeString, which decodes entries of a string table unpacked once in the
 * companion and caches them. Subclasses supply getModel, dropTransport, dropWire and, optionally,
 * addAdditionalPanels.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigIntProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Abstract single-side tab whose availability is decided by ConnectionConfigurationWidgetService
 * and whose model and drop actions are supplied by subclasses.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {

    /**
     * Shared by all instances: layout margins plus the encoded table and its lazily filled cache
     * of decoded texts.
     */
    companion object {
        /**
         * Left indent for sub-items, used by withSubItemMargin, the ping value labels and the drop
         * buttons.
         */
        private const val SUB_ITEM_MARGIN_LEFT: Int = 20
        /**
         * Indent of the disabled hint label; it is larger than SUB_ITEM_MARGIN_LEFT.
         */
        private const val DISABLED_LABEL_MARGIN_LEFT: Int = 27

        // Encrypted string table and the cache of its decoded entries
        private val encodedStrings: Array<String?> = unpackStrings()
        /**
         * Parallel to encodedStrings with the same 44 slots; a slot stays null until decodeString
         * first asks for it.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(44)

        /**
         * Fills one 44-slot array from two blobs, each with its own first-chunk length and key;
         * the second call starts at the slot where the first one stopped.
         */
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(44)
            val count = unpackChunks(strings, 0, "", 17, 21)
            unpackChunks(strings, count, "", 73, 75)
            return strings
        }

        // Splits a blob into length-prefixed chunks and xors each chunk with the given key
        private fun unpackChunks(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
            var count = start
            // Starts at -1 so that the increment at the top of the loop lands on 0 for the first
            // chunk, and on the first char after the length prefix for every later chunk.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                for (index in chars.indices) {
                    // The mask repeats every 7 chars: for index 9 it uses chunkMask(2) = 65, so
                    // with key 21 the char is xored with 21 xor 65 = 84.
                    chars[index] = (chars[index].code xor (key xor chunkMask(index % 7))).toChar()
                }
                // Interned so that equal decoded entries share one String instance.
                target[count++] = String(chars).intern()
                position += length
                if (position >= blob.length) {
                    return count
                }
                // The char right after a chunk gives the length of the next chunk; the next loop
                // pass steps over it.
                length = blob[position].code
            }
        }

        /**
         * Only inputs 0..6 occur, because the caller passes index % 7; the else branch therefore
         * serves only 6.
         */
        private fun chunkMask(position: Int): Int = when (position) {
            0 -> 19
            1 -> 120
            2 -> 65
            3 -> 37
            4 -> 87
            5 -> 76
            else -> 60
        }

        /**
         * Maps slot, salt and key to a table index and decodes that entry on first use, returning
         * the cached text afterwards. An index of 44 or more throws
         * ArrayIndexOutOfBoundsException, and a slot whose table entry is null throws
         * NullPointerException.
         */
        private fun decodeString(slot: Int, salt: Int, key: Int): String {
            // Only the low 16 bits survive the mask, so the index lies in 0..65535 before it is
            // used against the 44-slot arrays.
            val index = (slot xor key xor 0xffff83c6.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first encoded char selects the shift that is subtracted from
                // both starting keys.
                val shift = keyShift(chars[0].code and 0xff)
                val mixed = salt xor key
                // The low byte of salt xor key minus shift, wrapped into 0..255; for example a low
                // byte of 10 with shift 30 gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The same derivation as evenKey, but it uses bits 8..15 of salt xor key.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Chars at even positions use evenKey and chars at odd positions use oddKey. After
                // each char, its key is rotated right by 3 within 8 bits and xored with the char
                // just decoded. Each key therefore depends on every earlier decoded char of the
                // same parity, so decoding must run from the start of the entry.
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Cached so that later calls for the same slot skip the decoding loop.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }

        /**
         * Byte-to-byte lookup used by decodeString; the argument is masked to 0..255 there, so the
         * else branch serves only 255.
         */
        private fun keyShift(value: Int): Int = when (value) {
            0 -> 95
            1 -> 164
            2 -> 86
            3 -> 250
            4 -> 26
            5 -> 85
            6 -> 243
            7 -> 29
            8 -> 200
            9 -> 106
            10 -> 36
            11 -> 115
            12 -> 55
            13 -> 136
            14 -> 88
            15 -> 108
            16 -> 184
            17 -> 18
            18 -> 96
            19 -> 27
            20 -> 39
            21 -> 92
            22 -> 74
            23 -> 233
            24 -> 48
            25 -> 123
            26 -> 68
            27 -> 229
            28 -> 157
            29 -> 5
            30 -> 221
            31 -> 70
            32 -> 202
            33 -> 89
            34 -> 16
            35 -> 154
            36 -> 195
            37 -> 46
            38 -> 139
            39 -> 159
            40 -> 155
            41 -> 163
            42 -> 174
            43 -> 58
            44 -> 149
            45 -> 99
            46 -> 252
            47 -> 34
            48 -> 135
            49 -> 226
            50 -> 210
            51 -> 150
            52 -> 169
            53 -> 193
            54 -> 196
            55 -> 235
            56 -> 62
            57 -> 119
            58 -> 249
            59 -> 30
            60 -> 82
            61 -> 51
            62 -> 197
            63 -> 120
            64 -> 152
            65 -> 201
            66 -> 254
            67 -> 38
            68 -> 175
            69 -> 227
            70 -> 73
            71 -> 228
            72 -> 129
            73 -> 182
            74 -> 24
            75 -> 213
            76 -> 71
            77 -> 40
            78 -> 203
            79 -> 57
            80 -> 178
            81 -> 146
            82 -> 100
            83 -> 214
            84 -> 60
            85 -> 14
            86 -> 80
            87 -> 172
            88 -> 43
            89 -> 231
            90 -> 10
            91 -> 2
            92 -> 32
            93 -> 241
            94 -> 41
            95 -> 94
            96 -> 251
            97 -> 44
            98 -> 72
            99 -> 66
            100 -> 4
            101 -> 104
            102 -> 110
            103 -> 81
            104 -> 1
            105 -> 109
            106 -> 245
            107 -> 7
            108 -> 224
            109 -> 121
            110 -> 238
            111 -> 177
            112 -> 192
            113 -> 59
            114 -> 142
            115 -> 12
            116 -> 63
            117 -> 148
            118 -> 138
            119 -> 222
            120 -> 162
            121 -> 204
            122 -> 255
            123 -> 9
            124 -> 220
            125 -> 161
            126 -> 49
            127 -> 171
            128 -> 25
            129 -> 170
            130 -> 158
            131 -> 236
            132 -> 211
            133 -> 205
            134 -> 91
            135 -> 242
            136 -> 133
            137 -> 116
            138 -> 160
            139 -> 244
            140 -> 145
            141 -> 117
            142 -> 223
            143 -> 234
            144 -> 194
            145 -> 151
            146 -> 47
            147 -> 165
            148 -> 190
            149 -> 105
            150 -> 230
            151 -> 76
            152 -> 232
            153 -> 134
            154 -> 147
            155 -> 79
            156 -> 212
            157 -> 28
            158 -> 240
            159 -> 118
            160 -> 53
            161 -> 6
            162 -> 144
            163 -> 132
            164 -> 130
            165 -> 84
            166 -> 166
            167 -> 128
            168 -> 215
            169 -> 97
            170 -> 185
            171 -> 22
            172 -> 83
            173 -> 176
            174 -> 11
            175 -> 42
            176 -> 52
            177 -> 141
            178 -> 219
            179 -> 8
            180 -> 13
            181 -> 98
            182 -> 207
            183 -> 23
            184 -> 127
            185 -> 67
            186 -> 61
            187 -> 21
            188 -> 31
            189 -> 246
            190 -> 101
            191 -> 189
            192 -> 103
            193 -> 247
            194 -> 125
            195 -> 3
            196 -> 65
            197 -> 124
            198 -> 199
            199 -> 248
            200 -> 75
            201 -> 186
            202 -> 183
            203 -> 50
            204 -> 64
            205 -> 37
            206 -> 45
            207 -> 156
            208 -> 122
            209 -> 19
            210 -> 69
            211 -> 168
            212 -> 90
            213 -> 112
            214 -> 225
            215 -> 237
            216 -> 208
            217 -> 54
            218 -> 179
            219 -> 126
            220 -> 209
            221 -> 0
            222 -> 198
            223 -> 217
            224 -> 180
            225 -> 239
            226 -> 17
            227 -> 188
            228 -> 153
            229 -> 77
            230 -> 87
            231 -> 15
            232 -> 181
            233 -> 140
            234 -> 33
            235 -> 107
            236 -> 167
            237 -> 35
            238 -> 78
            239 -> 131
            240 -> 56
            241 -> 111
            242 -> 216
            243 -> 113
            244 -> 20
            245 -> 93
            246 -> 173
            247 -> 114
            248 -> 137
            249 -> 143
            250 -> 218
            251 -> 253
            252 -> 206
            253 -> 102
            254 -> 187
            else -> 191
        }
    }

    /**
     * Defers to the application-level service, whatever the project passed in.
     */
    override fun isAvailable(project: Project): Boolean {
        return service<ConnectionConfigurationWidgetService>().isAvailable()
    }

    /**
     * Four component-state property names that requireReset leaves out when it compares against
     * defaults. They are decoded once per instance, from consecutive slots that share one key.
     */
    private val propertiesExpandState: Array<String> = run {
        val key = 60820374309797L.toInt()
        arrayOf(
            decodeString(657578190 - 4203, 657578190 + 7770, key),
            decodeString(657578190 - 4204, -657578190 - -4290, key),
            decodeString(657578190 - 4205, -657578190 - 9748, key),
            decodeString(657578190 - 4206, -657578190 - 2192, key)
        )
    }

    /**
     * Called once per getControl; the returned model must be usable for the lifetime it receives.
     */
    abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

    abstract fun dropTransport(project: Project)

    abstract fun dropWire(project: Project)

    /**
     * Non-null only between the opening and closing blocks of the bracket in getControl.
     */
    private var _model: ConnectionConfigInternalWidgetModel? = null

    /**
     * Throws IllegalStateException when read before getControl has bound a model or after that
     * lifetime has ended.
     */
    protected val model: ConnectionConfigInternalWidgetModel
        get() = _model ?: throw IllegalStateException(
            decodeString(-1564189380 + 33920, 1564189380 - 15984, 74626620940914L.toInt())
        )

    /**
     * bracketIfAlive runs the first block now if the lifetime is alive and the second block when
     * it terminates. The model starts its proxy-state subscription and its wire-stats updater
     * before it is published to _model. If the lifetime is already terminated, _model stays null
     * and the panel building below fails on its first read of `model`.
     */
    override fun getControl(lifetime: Lifetime, project: Project): BeControl {
        lifetime.bracketIfAlive({
            val model = getModel(lifetime, project)
            model.subscribeOnProxyState(lifetime)
            model.startWireStatsUpdater(lifetime)
            _model = model
        }, {
            _model = null
        })

        // The three sub-grids are built first so that the enabledProperty handler can toggle them
        // before they are placed.
        return scrollablePanel(null, BeScrollbarPolicy.VERTICAL) {
            val enableTogglePanel = verticalGrid {
                enableTogglePanel(lifetime)
            }

            val disabledTextPanel = verticalGrid {
                disabledTextPanel()
            }

            val connectionPanel = verticalGrid {
                pingPanel(lifetime)
                connectionStatePanel(lifetime, project)
                connectionConfigPanel(lifetime)
                addAdditionalPanels(this, lifetime, project)
            }

            // Only an exact true shows the connection panel; false or null shows the disabled hint
            // instead, so exactly one of the two is visible.
            model.enabledProperty.advise(lifetime) { enabled ->
                disabledTextPanel.setVisibility(enabled != true)
                connectionPanel.setVisibility(enabled == true)
            }

            // Stacks the toggle row, the disabled hint and the connection panel, with outer
            // margins.
            verticalGrid {
                row { enableTogglePanel }
                row { disabledTextPanel }
                row { connectionPanel }
            }.withMargin(15, 20, 20, 20)
        }
    }

    /**
     * Empty by default. It runs inside the connection panel after the config section, so extra
     * rows appear last and are hidden together with that panel.
     */
    open fun addAdditionalPanels(
        grid: VerticalGridBuilder,
        lifetime: Lifetime,
        project: Project
    ) {}

    /**
     * One row holds the checkbox bound to enabledProperty and, in an extra cell of the same row,
     * the reset link.
     */
    private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
        row {
            verticalGrid(decodeString(926009550 + 36626, 926009550 + 45664, 131622641718332L.toInt())) {
                newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 1, false) {
                    checkbox(
                        PlatformSplitBundle.message(
                            decodeString(-888523530 - 63079, -888523530 - 50811, 120663699799376L.toInt())
                        ),
                        model.enabledProperty,
                        lifetime
                    )
                }
                existingRowChild(BeSizingType.Fit, 1, 1, false) {
                    createResetButton(lifetime)
                }
            }
        }
    }

    /**
     * False whenever the service is disabled. Otherwise true if any componentState property not
     * named in propertiesExpandState differs from its default.
     */
    private fun requireReset(): Boolean {
        if (!service<ConnectionConfigurationWidgetService>().isEnabled) {
            return false
        }
        return !model.componentState.isEqualToDefault { entry ->
            !propertiesExpandState.contains(entry.name)
        }
    }

    /**
     * An empty filtered list counts as equal to default, so nothing is reset; `all` would also
     * return true for it.
     */
    private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
        val props = __getProperties().filter { filter(it) }
        if (props.isEmpty()) {
            return true
        }
        return props.all { it.isEqualToDefault() }
    }

    /**
     * Single label shown instead of the connection panel while enabledProperty is not true.
     */
    private fun VerticalGridBuilder.disabledTextPanel() {
        row {
            label(
                PlatformSplitBundle.message(
                    decodeString(-513139050 - 46266, 513139050 + 48968, 78830342957575L.toInt())
                )
            ).withMargin(DISABLED_LABEL_MARGIN_LEFT)
        }
    }

    /**
     * Clicking calls resetConfiguration. Visibility is then recomputed by each subscription below,
     * and the last write wins.
     */
    private fun createResetButton(lifetime: Lifetime): BeLink = link(
        PlatformSplitBundle.message(decodeString(-100792830 - 48150, -100792830 - 43514, 11244325227067L.toInt())),
        lifetime
    ) {
        model.resetConfiguration()
    }.apply {
        // Hides the link whenever the widget is disabled, even if the state differs from defaults.
        model.enabledProperty.advise(lifetime) { enabled ->
            setVisibility(enabled == true && requireReset())
        }

        // An empty changed value forces the link visible even when the state equals defaults.
        // Neither this handler nor the next one consults enabledProperty.
        model.delayPingDirectProperty.subscribeOnChange(lifetime) { entry ->
            setVisibility(entry.value.isEmpty() || requireReset())
        }

        model.delayPingUiProperty.subscribeOnChange(lifetime) { entry ->
            setVisibility(entry.value.isEmpty() || requireReset())
        }

        // Any config property edit re-evaluates requireReset.
        model.getConnectionConfigProperties().forEach { property ->
            property.subscribeOnChange(lifetime) {
                setVisibility(requireReset())
            }
        }

        // Sets the initial visibility, before any change arrives.
        setVisibility(requireReset())
    }

    /**
     * Ping section with one row each for the direct and UI pings. The collapsed or expanded flag
     * starts from componentState, and every toggle is written back to componentState.
     */
    private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
        row {
            val key = 23277878502392L.toInt()
            verticalGrid(decodeString(844221870 + 37488, -844221870 - 31390, key)) {
                createPingRow(lifetime, PingKind.DIRECT)
                createPingRow(lifetime, PingKind.UI)
            }.inCollapsiblePanel(
                PlatformSplitBundle.message(decodeString(844221870 + 37489, 844221870 + 27639, key)),
                model.componentState.pingPanelExpanded
            ).apply {
                isExpanded.advise(lifetime) {
                    model.componentState.pingPanelExpanded = it
                }
            }
        }
    }

    /**
     * One row per ping kind: a description, the live ping value, a caption, a delay text box with
     * validation and a unit combobox.
     */
    private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
        val property = when (kind) {
            PingKind.DIRECT -> model.pingsDirectProperty
            PingKind.UI -> model.pingUiProperty
        }

        val delayProperty = when (kind) {
            PingKind.DIRECT -> model.delayPingDirectProperty
            PingKind.UI -> model.delayPingUiProperty
        }
        // Stored text that does not parse as a Long is cleared before binding, so "abc" becomes ""
        // while "250" stays. "5000000000" is kept here but later fails the Int-based validation.
        if (delayProperty.value.value.toLongOrNull() == null) {
            delayProperty.value.set("")
        }

        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 1, false) {
            label(kind.description).withSubItemMargin()
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            // The monospace live value gets a minimum width of 50 and the same left indent as
            // sub-items.
            label(property, lifetime)
                .withCustomTextStyle(BeFontStyle.MONOSPACE)
                .withMinSize(50)
                .withMargin(SUB_ITEM_MARGIN_LEFT)
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            label(
                PlatformSplitBundle.message(
                    decodeString(-592174260 - 9427, -592174260 - 23424, 6069381004701L.toInt())
                )
            ).withMargin(25)
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            textBox(delayProperty.value, lifetime)
                .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
                .withMargin(5)
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            durationUnitComboBox(lifetime, delayProperty)
        }
    }

    /**
     * Connection-state section with transport and wire rows; its expanded flag follows the same
     * read-and-write-back pattern as the ping section.
     */
    private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
        row {
            val key = 106114793185163L.toInt()
            verticalGrid(decodeString(963757710 + 21984, 963757710 + 30456, key)) {
                transportPanel(lifetime, project)
                wirePanel(lifetime, project)
            }.inCollapsiblePanel(
                PlatformSplitBundle.message(decodeString(963757710 + 21979, 963757710 + 21085, key)),
                model.componentState.connectionStatePanelExpanded
            ).apply {
                isExpanded.advise(lifetime) {
                    model.componentState.connectionStatePanelExpanded = it
                }
            }
        }
    }


    /**
     * A transport label, the live speed state filling the free width, and a button that calls the
     * subclass's dropTransport.
     */
    private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 1, false) {
            label(
                PlatformSplitBundle.message(
                    decodeString(1031520900 - 49438, 1031520900 - 45836, 54940190147205L.toInt())
                )
            ).withSubItemMargin()
        }
        existingRowChild(BeSizingType.Fill, 1, 1, false) {
            label(model.transportSpeedStateProperty, lifetime)
                .withCustomTextStyle(BeFontStyle.MONOSPACE)
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            button(
                PlatformSplitBundle.message(
                    decodeString(429909600 - 34277, 429909600 - 44979, 35622028895131L.toInt())
                ),
                lifetime
            ) {
                dropTransport(project)
            }
                .withMargin(SUB_ITEM_MARGIN_LEFT)
        }
    }

    /**
     * The same layout as transportPanel, but for the wire state, with a button that calls
     * dropWire; the value cell fits its content instead of filling the free width.
     */
    private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 1, false) {
            label(
                PlatformSplitBundle.message(
                    decodeString(-1078968240 - 6761, 1078968240 + 8877, 5099205142022L.toInt())
                )
            ).withSubItemMargin()
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            label(model.wireConnectionStateProperty, lifetime)
                .withCustomTextStyle(BeFontStyle.MONOSPACE)
        }
        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            button(
                PlatformSplitBundle.message(
                    decodeString(-795594900 - 14477, 795594900 + 25280, 72727476860209L.toInt())
                ),
                lifetime
            ) {
                dropWire(project)
            }
                .withMargin(SUB_ITEM_MARGIN_LEFT)
        }
    }

    /**
     * Config section holding one row per connection property; its expanded flag is kept in
     * componentState.
     */
    private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
        row {
            val key = 137888057068369L.toInt()
            verticalGrid(decodeString(1867878570 + 63508, 1868009640 - 53585, key)) {
                connectionControlPanel(lifetime)
            }.inCollapsiblePanel(
                PlatformSplitBundle.message(decodeString(1867878570 + 63507, -1868009640 + 54314, key)),
                model.componentState.connectionConfigPanelExpanded
            ).apply {
                isExpanded.advise(lifetime) {
                    model.componentState.connectionConfigPanelExpanded = it
                }
            }
        }
    }

    /**
     * The SpanGridBuilder receiver resolves this call to the private overload below, not to the
     * VerticalGridBuilder one.
     */
    private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
        connectionConfigPanel(lifetime)
    }

    /**
     * Adds rows in the order returned by getConnectionConfigProperties.
     */
    private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
        model.getConnectionConfigProperties().forEach {
            addConnectionConfigProperty(lifetime, it)
        }
    }

    /**
     * Each row shows the property name, its value text box and a unit cell that is chosen by the
     * property's concrete type.
     */
    private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, property: ConnectionConfigProperty<*>) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, 1, false) {
            label(property.name).withSubItemMargin()
        }

        // Clears unparsable stored text before the text box binds to it, as createPingRow does.
        if (property.value.value.toLongOrNull() == null) {
            property.value.set("")
        }

        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            textBox(property.value, lifetime)
                .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
                .withMargin(10)
        }

        // Duration properties get a unit combobox, and Int properties get a label holding the
        // current suffix. Any other subclass throws IllegalStateException while the panel is being
        // built.
        val control: BeControl = when (property) {
            is ConnectionConfigDurationProperty -> durationUnitComboBox(lifetime, property)

            is ConnectionConfigIntProperty -> label(Property(property.suffix), lifetime)

            else -> throw IllegalStateException(
                decodeString(-1034404440 - 29241, -1034404440 - 44507, 55376047786171L.toInt())
            )
        }

        existingRowChild(BeSizingType.Fit, 1, 1, false) {
            control.withMargin(5)
        }
    }

    /**
     * Any input that is not an Int, for example "", "1.5" or "3000000000", gets the first error.
     * "-1" parses but gets the second error. "0" or "12" pass.
     */
    private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
        val key = 115867012641080L.toInt()
        val value = valueString.toIntOrNull()
            ?: return ValidationCheckResult(decodeString(-1679924190 - -20171, 1679924190 - 17632, key))

        if (value < 0) {
            return ValidationCheckResult(decodeString(-1679924190 - -20168, -1679924190 - -12340, key))
        }

        return ValidationCheckResult(null, null, ValidationStates.validationPassed)
    }

    /**
     * Combobox bound to property.unit, offering durationUnitValues, with each unit rendered by
     * shorten.
     */
    private fun durationUnitComboBox(lifetime: Lifetime, property: ConnectionConfigDurationProperty): BeControl = combobox(
        property.unit,
        lifetime,
        ConnectionConfigInternalWidgetModel.durationUnitValues
    ) { unit: DurationUnit ->
        label(unit.shorten())
    }
        .withMargin(5)
        .withMaxSize(150)

    @NlsSafe
    private fun DurationUnit.shorten(): String = when (this) {
        DurationUnit.MILLISECONDS -> decodeString(1278981060 + 56899, 1278981060 + 63278, 12707529167319L.toInt())
        else -> name
    }

    /**
     * Protected so that subclass panels added through addAdditionalPanels can use the same
     * sub-item indent.
     */
    protected fun BeControl.withSubItemMargin(): BeControl {
        return withMargin(SUB_ITEM_MARGIN_LEFT)
    }

}
