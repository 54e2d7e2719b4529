/*
 * Copies the state of Swing components onto Be UI model controls: visibility, enabled and focus
 * flags, tooltip, borders and insets as margins, explicit size limits, and label text with its
 * mnemonic. Each `BeControl` extension returns the control it was called on, or a wrapped one, so
 * callers chain them and keep the returned value. Border and size conversion depend on the
 * `BeConversionContext` the caller passes in. A string table is built once when the object loads
 * and is decoded lazily by `decodeString`, which `processMnemonic` uses for its prefix check.
 * Other helpers send synthetic clicks through the IDE event queue and decide whether a component
 * sits in a modal-like window.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

import org.jetbrains.annotations.Nls

object ComponentConverterUtil {

    /**
     * Holds the 19 encoded entries produced by the init block; `decodeString` reads them by slot.
     */
    private val encodedStrings: Array<String?>
    /**
     * Decoded values, one slot per entry of `encodedStrings`; null until `decodeString` first
     * decodes that slot.
     */
    private val decodedCache: Array<String?>

    // Builds the encoded string table from two packed blocks
    init {
        // One slot per chunk; `count` advances once per decoded chunk across both blocks.
        val strings = arrayOfNulls<String>(19)
        var count = 0
        var data = ""
        var length = data.length
        var chunkLength = 6
        var index = -1
        var key = 104
        var secondBlock = false
        // Each pass reads one chunk, XOR-decodes it and stores it. When the block runs out, the
        // loop switches to the second block, and it stops once both blocks are done.
        while (true) {
            index++
            val chars = data.substring(index, index + chunkLength).toCharArray()
            var pos = 0
            do {
                // The mask cycles through seven values by character position and is XORed with the
                // current block's key before being applied to each char.
                val mask = when (pos % 7) {
                    0 -> 88
                    1 -> 32
                    2 -> 36
                    3 -> 5
                    4 -> 3
                    5 -> 109
                    else -> 89
                }
                chars[pos] = (chars[pos].code xor (key xor mask)).toChar()
                pos++
            } while (pos < chars.size)
            strings[count++] = String(chars).intern()
            index += chunkLength
            // The char right after a chunk holds the length of the next chunk; `index` is left on
            // it, and the `index++` at the loop top steps past it.
            if (index < length) {
                chunkLength = data[index].code
                continue
            }
            // Only two blocks exist, so the end of the second one ends the loop.
            if (secondBlock) break
            // Restarts with the second block, which has its own key and first chunk length, and
            // sets the flag so the next block end exits.
            data = ""
            length = data.length
            chunkLength = 19
            index = -1
            key = 34
            secondBlock = true
        }
        encodedStrings = strings
        // The cache starts empty and is filled lazily, one slot per first lookup.
        decodedCache = arrayOfNulls(19)
    }

    /**
     * Copies the base Swing state onto the control. A hidden component maps to `invisibleState`,
     * so callers can choose Hidden or another visibility for invisible components.
     */
    fun BeControl.initDefaultProperties(component: JComponent, invisibleState: ControlVisibility = ControlVisibility.Hidden) {
        visible.set(component.getControlVisibility(invisibleState))
        enabled.set(component.isEnabled)
        focusable.set(component.isFocusable)
        tooltip.set(component.toolTipText)
    }

    /**
     * Visible components always map to Visible; only hidden ones take the caller's choice.
     */
    fun Component.getControlVisibility(invisibleState: ControlVisibility = ControlVisibility.Hidden): ControlVisibility {
        return if (isVisible) ControlVisibility.Visible else invisibleState
    }

    /**
     * True only when all four sides are zero, e.g. Insets(0,0,0,0); Insets(0,2,0,0) is not empty.
     */
    fun Insets.isEmpty(): Boolean {
        return left == 0 && top == 0 && right == 0 && bottom == 0
    }

    /**
     * Empty insets return the same control without wrapping. `JBInsets` values are descaled
     * through `BeUtil.descale` before use; plain `Insets` are passed through as raw values.
     */
    fun BeControl.withMargin(insets: Insets): BeControl {
        return if (insets.isEmpty()) this
        else withMargin(
            when {
                insets is JBInsets -> BeMarginsBuilder.margin(
                    BeUtil.descale(insets.left),
                    BeUtil.descale(insets.top),
                    BeUtil.descale(insets.right),
                    BeUtil.descale(insets.bottom)
                )
                else -> BeMarginsBuilder.margin(
                    insets.left,
                    insets.top,
                    insets.right,
                    insets.bottom
                )
            }
        )
    }

    /**
     * Copies the four sides as they are, without descaling, unlike `withMargin`.
     */
    fun Insets.toBeMargin(): BeMargin {
        return BeMarginsBuilder.margin(
            left,
            top,
            right,
            bottom
        )
    }

    /**
     * Wraps the string in a new `BeLabel` built with `false` and sets its text property.
     */
    fun String.toBeLabel(): BeLabel {
        return BeLabel(false).apply { text.set(this@toBeLabel) }
    }

    /**
     * `ActionToolbar` and `EditorComponentImpl` are always skipped, a `JTree` only inside a scroll
     * pane context, and any other component only when it is invisible in a tree-grid context.
     */
    private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean {
        return when (this) {
            is ActionToolbar -> true
            is EditorComponentImpl -> true
            is JTree -> conversionContext == BeConversionContext.SCROLL_PANE
            else -> !isVisible && conversionContext == BeConversionContext.TREE_GRID
        }
    }

    /**
     * Checks run in order: skip rules, then a null border, then the border type. A titled border
     * becomes a `BeTitledBorder`, and the status bar widget borders are left out. Any other border
     * only adds its insets as a margin.
     */
    fun BeControl.withBorder(component: JComponent, conversionContext: BeConversionContext): BeControl {
        if (component.doNotConvertBorder(conversionContext)) return this
        val border = component.border ?: return this
        return when {
            // The titled border keeps the title, the left inside inset and the outside insets as
            // margin; the other inside insets are not carried over.
            border is IdeaTitledBorder -> withBorder(
                BeTitledBorder(
                    border.title,
                    border.insideInsets.left,
                    border.outsideInsets.toBeMargin()
                )
            )
            // Passes when the border has no name type, or when its name matches neither status bar
            // widget border name; in both cases its insets become a margin.
            border !is NamedBorder || border.name != JBUI.CurrentTheme.StatusBar.Widget.borderName() && border.name != JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()
                -> withMargin(border.getBorderInsets(component))
            else -> this
        }
    }

    /**
     * Only popup and tree-grid contexts carry explicit size limits; every other context returns
     * false.
     */
    private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean {
        return when (this) {
            BeConversionContext.POPUP, BeConversionContext.TREE_GRID -> true
            else -> false
        }
    }

    /**
     * Each of preferred, maximum and minimum size is applied only if it was set explicitly on the
     * component and both dimensions are positive. For example, a preferred size of 0x20 is
     * skipped.
     */
    fun BeControl.withSizeConstraints(component: JComponent,
                                      conversionContext: BeConversionContext): BeControl {
        if (!conversionContext.shouldConvertSizeConstraints()) return this

        fun Dimension.isNotEmpty(): Boolean {
            return width > 0 && height > 0
        }

        var control = this
        if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
            control = control.withPreferredSize(component.preferredSize.width, component.preferredSize.height)
        }
        if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
            control = control.withMaxSize(component.maximumSize.width, component.maximumSize.height)
        }
        if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
            control = control.withMinSize(component.minimumSize.width, component.minimumSize.height)
        }
        return control
    }

    /**
     * `processMnemonic` runs first and sets `shortcutIndex` as a side effect. Rich text gets the
     * custom foreground, plain labels get the bare string, and other text types get only the
     * shortcut index.
     */
    internal fun BeAbstractText.setTextFrom(@Nls text: String?, currentForeground: Color? = null, mnemonicIndex: Int = -1) {
        val text = processMnemonic(text, mnemonicIndex)
        if (this is BeRichText) {
            this.text.set(toRichText(text, currentForeground.getCustomForeground()))
        } else if (this is BeLabel) {
            this.text.set(text)
        }
    }

    /**
     * Null text becomes "".
     */
    private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
        val text = text.orEmpty()
        // Text starting with this table entry, compared ignoring case, is returned unchanged, and
        // `shortcutIndex` keeps its previous value.
        if (text.startsWith(decodeString(-532930620 - 14403, 532930620 + 28705, 128444758983422L.toInt()), true)) return text
        // A negative index means the mnemonic is read from the text's marker and the marker is
        // removed. A given index, e.g. 2, is used as it is and the text stays unchanged.
        val displayMnemonicIndex = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(text) else mnemonicIndex

        val textWithoutMnemonic = if (mnemonicIndex < 0) UIUtil.removeMnemonic(text) else text
        shortcutIndex.set(displayMnemonicIndex)
        return textWithoutMnemonic
    }

    /**
     * Colors from the look-and-feel (`UIResource`) map to null so the client keeps its themed
     * default; only explicitly set colors are forwarded.
     */
    internal fun Color?.getCustomForeground(): Color? = when (this) {
        !is UIResource -> this
        else -> null
    }

    /**
     * Prefers a non-empty `controlId`, then the string form of `dataId`, and returns "" when
     * neither is present.
     */
    internal fun BeControl.getControlOrDataId(): String {
        val controlIdValue = controlId.value
        if (controlIdValue.isNotEmpty()) {
            return controlIdValue
        }

        return dataId.valueOrNull?.toString() ?: ""
    }

    // Dispatches a synthetic left click at the center of the given bounds
    internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
        // Uses the center of `bounds` in the component's coordinates; with no bounds, or no
        // center, it falls back to (0,0).
        val point =
            (if (bounds != null) getCenter(bounds) else null) ?: Point()
        // Builds a left-button press with the given click count and no popup trigger, sourced from
        // this component.
        val syntheticClickEvent: MouseEvent = ClickListener.SyntheticClickEvent(
            this, System.currentTimeMillis(),
            MouseEvent.BUTTON1_DOWN_MASK, point.x, point.y, clickCount, false, MouseEvent.BUTTON1
        )
        IdeEventQueue.getInstance().dispatchEvent(syntheticClickEvent)
    }

    /**
     * Null components and components outside any window return false. Otherwise a modal window
     * chain, or a root pane marked as the settings host window, returns true.
     */
    internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
        if (component == null) return false
        val window = SwingUtilities.getWindowAncestor(component) ?: return false
        if (isWindowOrItsAncestorModal(window)) return true

        // Requires the client property to equal true exactly; a missing or non-Boolean value gives
        // false.
        return (window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true
    }

    /**
     * Walks up the owner chain recursively. The first modal `Dialog` gives true, and a window with
     * no owner ends the walk with false.
     */
    internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
        if (window is Dialog && window.isModal) {
            return true
        }
        return window.owner?.let { isWindowOrItsAncestorModal(it) } == true
    }

    // Decodes an entry of the encoded string table and caches the result
    private fun decodeString(slotSeed: Int, keyA: Int, salt: Int): String {
        // The three arguments are mixed into a 16-bit slot, which must land on one of the 19 table
        // entries.
        val slot = (slotSeed xor salt xor 0x656F) and 0xFFFF
        val cached = decodedCache[slot]
        if (cached != null) return cached

        val chars = encodedStrings[slot]!!.toCharArray()
        // A fixed 256-entry table, chosen by the low byte of the first encoded char, gives the
        // offset subtracted from both key bytes.
        val base = when (chars[0].code and 0xFF) {
            0 -> 120; 1 -> 143; 2 -> 49; 3 -> 90; 4 -> 4; 5 -> 165; 6 -> 133; 7 -> 169
            8 -> 62; 9 -> 58; 10 -> 1; 11 -> 121; 12 -> 73; 13 -> 55; 14 -> 149; 15 -> 14
            16 -> 131; 17 -> 218; 18 -> 171; 19 -> 103; 20 -> 223; 21 -> 50; 22 -> 233; 23 -> 104
            24 -> 79; 25 -> 71; 26 -> 67; 27 -> 42; 28 -> 167; 29 -> 211; 30 -> 17; 31 -> 142
            32 -> 195; 33 -> 91; 34 -> 110; 35 -> 92; 36 -> 19; 37 -> 197; 38 -> 207; 39 -> 84
            40 -> 118; 41 -> 141; 42 -> 16; 43 -> 83; 44 -> 228; 45 -> 43; 46 -> 29; 47 -> 96
            48 -> 156; 49 -> 158; 50 -> 135; 51 -> 145; 52 -> 113; 53 -> 15; 54 -> 205; 55 -> 235
            56 -> 51; 57 -> 129; 58 -> 66; 59 -> 248; 60 -> 244; 61 -> 46; 62 -> 173; 63 -> 172
            64 -> 240; 65 -> 56; 66 -> 100; 67 -> 44; 68 -> 222; 69 -> 198; 70 -> 128; 71 -> 137
            72 -> 18; 73 -> 161; 74 -> 148; 75 -> 98; 76 -> 215; 77 -> 24; 78 -> 202; 79 -> 5
            80 -> 11; 81 -> 9; 82 -> 97; 83 -> 178; 84 -> 204; 85 -> 85; 86 -> 12; 87 -> 127
            88 -> 10; 89 -> 124; 90 -> 249; 91 -> 192; 92 -> 40; 93 -> 209; 94 -> 152; 95 -> 221
            96 -> 182; 97 -> 108; 98 -> 252; 99 -> 212; 100 -> 150; 101 -> 76; 102 -> 107; 103 -> 153
            104 -> 102; 105 -> 163; 106 -> 20; 107 -> 32; 108 -> 136; 109 -> 227; 110 -> 37; 111 -> 54
            112 -> 86; 113 -> 47; 114 -> 28; 115 -> 210; 116 -> 88; 117 -> 45; 118 -> 126; 119 -> 74
            120 -> 72; 121 -> 48; 122 -> 80; 123 -> 33; 124 -> 185; 125 -> 101; 126 -> 68; 127 -> 94
            128 -> 119; 129 -> 190; 130 -> 246; 131 -> 134; 132 -> 224; 133 -> 255; 134 -> 177; 135 -> 61
            136 -> 31; 137 -> 2; 138 -> 81; 139 -> 230; 140 -> 95; 141 -> 99; 142 -> 181; 143 -> 27
            144 -> 214; 145 -> 189; 146 -> 59; 147 -> 187; 148 -> 251; 149 -> 34; 150 -> 232; 151 -> 69
            152 -> 22; 153 -> 226; 154 -> 184; 155 -> 21; 156 -> 38; 157 -> 168; 158 -> 147; 159 -> 183
            160 -> 139; 161 -> 159; 162 -> 123; 163 -> 174; 164 -> 253; 165 -> 186; 166 -> 106; 167 -> 220
            168 -> 13; 169 -> 213; 170 -> 70; 171 -> 78; 172 -> 191; 173 -> 157; 174 -> 179; 175 -> 144
            176 -> 130; 177 -> 36; 178 -> 7; 179 -> 154; 180 -> 64; 181 -> 245; 182 -> 254; 183 -> 241
            184 -> 39; 185 -> 166; 186 -> 217; 187 -> 203; 188 -> 200; 189 -> 60; 190 -> 188; 191 -> 216
            192 -> 138; 193 -> 53; 194 -> 125; 195 -> 57; 196 -> 231; 197 -> 132; 198 -> 87; 199 -> 115
            200 -> 206; 201 -> 109; 202 -> 151; 203 -> 25; 204 -> 194; 205 -> 243; 206 -> 93; 207 -> 193
            208 -> 82; 209 -> 237; 210 -> 155; 211 -> 208; 212 -> 8; 213 -> 117; 214 -> 146; 215 -> 175
            216 -> 0; 217 -> 65; 218 -> 41; 219 -> 89; 220 -> 234; 221 -> 30; 222 -> 52; 223 -> 250
            224 -> 229; 225 -> 116; 226 -> 176; 227 -> 26; 228 -> 111; 229 -> 219; 230 -> 122; 231 -> 140
            232 -> 162; 233 -> 170; 234 -> 112; 235 -> 199; 236 -> 75; 237 -> 3; 238 -> 239; 239 -> 201
            240 -> 225; 241 -> 242; 242 -> 35; 243 -> 160; 244 -> 196; 245 -> 164; 246 -> 23; 247 -> 247
            248 -> 180; 249 -> 6; 250 -> 63; 251 -> 238; 252 -> 114; 253 -> 77; 254 -> 236
            else -> 105
        }
        val mixed = (keyA xor salt)
        // Each key byte is taken from `keyA xor salt` minus `base`, wrapped to 0..255. For
        // example, a byte of 10 with base 20 gives -10 + 256 = 246.
        var lowKey = (((mixed and 0xFF) - base).let { if (it < 0) it + 256 else it and 0xFF })
        var highKey = ((((mixed ushr 8) and 0xFF) - base).let { if (it < 0) it + 256 else it and 0xFF })

        // Even positions use `lowKey` and odd positions use `highKey`, so the two halves of the
        // string are decoded as two separate streams.
        for (pos in chars.indices) {
            if ((pos % 2) == 0) {
                val active = lowKey
                chars[pos] = (chars[pos].code xor active).toChar()
                // Rotates the 8-bit key left by 5 and mixes in the just-decoded char, so each key
                // depends on every earlier char at the same parity.
                lowKey = (((lowKey shl 5) or (lowKey ushr 3)) xor chars[pos].code) and 0xFF
            } else {
                val active = highKey
                chars[pos] = (chars[pos].code xor active).toChar()
                highKey = (((highKey shl 5) or (highKey ushr 3)) xor chars[pos].code) and 0xFF
            }
        }

        // The interned result is cached, so later calls for the same slot return it without
        // decoding again.
        val value = String(chars).intern()
        decodedCache[slot] = value
        return value
    }
}
