/*
 * Turns a NewItemSimplePopupPanel Swing component into a remote UI model control. It walks the
 * Swing tree depth-first, converts every component with toBeModel, and takes the first text box
 * and the first tree grid it finds. Enter in the text box runs the panel's applyAction. If the
 * grid has fewer than two items, the text box alone (or a fallback label) is returned. Otherwise
 * Up and Down in the text box move the grid selection with wraparound, a double-click on the grid
 * also applies, and the two are stacked in a vertical grid.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel> {
    private companion object {
        // Encrypted string table; entries are decrypted on demand by decodeString and cached
        private val strings = arrayOfNulls<String>(11)
        private val stringCache = arrayOfNulls<String>(11)

        // Per-string key offsets, selected by the low byte of the first encrypted char
        private val keyTable = intArrayOf(
            252, 132, 204, 4, 180, 36, 231, 127, 246, 212,
            107, 170, 109, 161, 41, 101, 184, 183, 99, 46,
            69, 118, 75, 198, 149, 60, 93, 98, 55, 200,
            73, 106, 86, 62, 90, 119, 102, 21, 206, 159,
            39, 2, 146, 160, 74, 16, 187, 113, 23, 45,
            24, 166, 0, 5, 182, 122, 199, 243, 103, 42,
            14, 6, 188, 255, 140, 123, 176, 89, 64, 71,
            17, 131, 29, 49, 13, 139, 81, 210, 162, 77,
            108, 19, 57, 172, 173, 44, 191, 59, 215, 48,
            117, 54, 192, 229, 168, 228, 115, 79, 47, 104,
            72, 163, 28, 237, 248, 53, 174, 94, 158, 8,
            112, 233, 244, 241, 50, 61, 88, 209, 22, 219,
            83, 38, 147, 37, 202, 197, 40, 250, 230, 126,
            193, 223, 181, 245, 155, 65, 207, 169, 227, 196,
            20, 177, 216, 171, 137, 30, 240, 43, 114, 128,
            157, 10, 249, 165, 254, 175, 78, 247, 208, 15,
            141, 63, 150, 142, 179, 154, 91, 151, 226, 7,
            52, 111, 32, 120, 33, 100, 116, 129, 95, 145,
            9, 76, 144, 195, 133, 1, 156, 134, 234, 130,
            26, 70, 190, 96, 67, 153, 80, 253, 12, 186,
            66, 213, 87, 205, 3, 242, 232, 225, 58, 18,
            110, 56, 11, 138, 224, 194, 125, 251, 178, 148,
            25, 164, 97, 185, 31, 143, 203, 167, 201, 92,
            221, 220, 35, 121, 82, 239, 84, 51, 34, 222,
            85, 235, 124, 68, 189, 217, 27, 105, 211, 238,
            218, 214, 152, 236, 135, 136
        )

        init {
            var k = 0
            var s = ""
            var encodingIndex = -1
            var charsPerEncodedString = 9
            // Each chunk is preceded by a char holding its length
            while (true) {
                encodingIndex++
                strings[k++] = s.substring(encodingIndex, encodingIndex + charsPerEncodedString).toCharArray().apply {
                    for (i in this.indices) {
                        this[i] = (this[i].code xor (117 xor (when (i % 7) {
                            0 -> 125
                            1 -> 38
                            2 -> 61
                            3 -> 79
                            4 -> 101
                            5 -> 30
                            else -> 80
                        }))).toChar()
                    }
                }.concatToString().intern()
                encodingIndex += charsPerEncodedString
                if (encodingIndex >= s.length) break
                charsPerEncodedString = s[encodingIndex].code
            }
            s = ""
            encodingIndex = -1
            charsPerEncodedString = 2
            while (true) {
                encodingIndex++
                strings[k++] = s.substring(encodingIndex, encodingIndex + charsPerEncodedString).toCharArray().apply {
                    for (i in this.indices) {
                        this[i] = (this[i].code xor (126 xor (when (i % 7) {
                            0 -> 125
                            1 -> 38
                            2 -> 61
                            3 -> 79
                            4 -> 101
                            5 -> 30
                            else -> 80
                        }))).toChar()
                    }
                }.concatToString().intern()
                encodingIndex += charsPerEncodedString
                if (encodingIndex >= s.length) break
                charsPerEncodedString = s[encodingIndex].code
            }
        }

        /**
         * Resolves a table entry by slot: xorKey xor key xor 0x28df, cut to 16 bits. The first
         * call for a slot decodes strings[slot] into stringCache, and later calls return the
         * cached value. The slot must land in 0..10, or the array access throws.
         */
        private fun decodeString(xorKey: Int, seed: Int, key: Int): String {
            val slot = (xorKey xor key xor 0x28df) and 0xffff
            if (stringCache[slot] == null) {
                val src = strings[slot]!!.toCharArray()
                val offset = keyTable[src[0].code and 0xff]
                // Two byte keys come from seed xor key: the low byte for even positions and the
                // next byte for odd ones. Each has offset subtracted and wraps into 0..255; for
                // example, a low byte of 10 with offset 252 gives -242, then 14.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // After each char, its lane's key is rotated right by three bits within a byte and
                // XORed with the newly produced char, so each key depends on every earlier output
                // in that lane. For example, key 14 and output char 65 give ((1 or 448) xor 65)
                // and 0xff = 128.
                for (currentPosition in src.indices) {
                    if (currentPosition % 2 == 0) {
                        src[currentPosition] = (src[currentPosition].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor src[currentPosition].code) and 0xff
                    } else {
                        src[currentPosition] = (src[currentPosition].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor src[currentPosition].code) and 0xff
                    }
                }
                stringCache[slot] = src.concatToString().intern()
            }
            return stringCache[slot]!!
        }
    }

    override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // Each Swing component is converted to its model and then expanded to that model's own
        // descendants, so nested model controls are searched too, not just top-level conversions.
        val descendants = TreeTraverse.descendantsDfs(component as JComponent) { it.components.filterIsInstance<JComponent>().asSequence() }.map { toBeModel(it, trackOptions, lifetime).descendants() }.flatten()

        // Only the first text box is used; it gets the inner-border validation style only if it
        // exposes a validationStyle property.
        val textBox = descendants.filterIsInstance(BeTextBox::class.java).firstOrNull()?.apply {
            validationStyle?.set(ValidationStyle.InnerBorder)
        }

        val treeGrid = descendants.filterIsInstance(BeTreeGrid::class.java).firstOrNull()

        // Enter consumes applyAction with a null argument. This is null when no text box was
        // found, and it drives the early returns below.
        val textBoxWithEnterShortcut = textBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) { component.applyAction.consume(null) }

        // A missing grid, or one with zero or one child under fakeRoot, is not treated as a list
        // to navigate. For example, a single item returns just the text box.
        if (treeGrid == null || treeGrid.fakeRoot.children.isEmpty() || treeGrid.fakeRoot.children.size == 1) {
            // Used only when there is neither a text box nor a navigable grid; the label shows a
            // bundle message looked up by the resolved key.
            return textBoxWithEnterShortcut ?: label(SplitBackendBundle.message(decodeString(1545795370, -1545765358, 39184532430833L.toInt())))
        }

        // A grid with two or more items but no text box is returned without the keyboard or
        // double-click wiring.
        if (textBoxWithEnterShortcut == null) {
            return treeGrid
        }

        // Keeps the selected line scrolled into view as the Up and Down shortcuts move the
        // selection.
        treeGrid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
        // The line list is captured once here, and both shortcut handlers index into this
        // snapshot.
        val treeGridLines = treeGrid.descendantsOfType(BeTreeGridLine::class.java).toList()

        // Up does nothing if no line is selected; otherwise it clears the selection and moves it
        // up one line, wrapping from the first line to the last. With 5 lines, index 0 goes to 4.
        textBoxWithEnterShortcut.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
            treeGridLines.indexOfFirst { it.isSelected.value }.takeIf { it >= 0 }?.let {
                treeGridLines[it].isSelected.value = false
                treeGridLines[if (it != 0) it - 1 else treeGridLines.size - 1].isSelected.value = true
            }
        }.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
            treeGridLines.indexOfFirst { it.isSelected.value }.takeIf { it >= 0 }?.let {
                treeGridLines[it].isSelected.value = false
                // Down wraps from the last line to the first: with 5 lines, index 4 goes to 0.
                treeGridLines[if (it != treeGridLines.size - 1) it + 1 else 0].isSelected.value = true
            }
        }

        // A double-click on the grid applies the same way as Enter in the text box.
        val listBehaviorWrapper = treeGrid.withDoubleClick(lifetime) {
            component.applyAction.consume(null)
        }

        // The text box sits in the top row so it stays above the list it drives.
        return verticalGrid {
            row { textBoxWithEnterShortcut }
            row { listBehaviorWrapper }
        }

    }
}
