/*
 * Holds the reactive state of a port forwarding tab: flags for saving, remote mode, unsaved
 * changes and input errors, the selected port, and three per-kind port lists. Ports are routed
 * into one of those lists by their runtime type. Every change to any of the three lists rebuilds
 * allForwardedPorts as their concatenation in reverse, direct, exposed order.
 * removeForwardedPortAt treats that same concatenation as one index space, so a position in the
 * combined list maps back to the list that owns it. A companion object supplies the decoded text
 * used in the error for an unsupported port type.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

data class PortForwardingTabState(
    var isSaving: Boolean = false,
    val hasPorts: Property<Boolean> = Property(false),
    val selectedPort: Property<ForwardedPortUiData?> = Property(null),
    val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
    val isRemote: Property<Boolean> = Property(false),
    val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
    var hasNoInputErrors: Property<Boolean> = Property(true)
) {
    /**
     * The order here, reverse then direct then exposed, sets the index order for both
     * removeForwardedPortAt and updateAllForwardedPortsList, so the two stay in step only while
     * they share this list.
     */
    val allListsForForwardedPorts: List<ViewableList<ForwardedPortUiData>> = listOf(
        reverseForwardPorts, directForwardPorts, exposedPorts
    )

    /**
     * Subscribes with an eternal lifetime, so these subscriptions are never removed. Any add or
     * remove on a per-kind list then rebuilds allForwardedPorts; callers should change the
     * per-kind lists rather than allForwardedPorts, because a direct edit is overwritten on the
     * next rebuild.
     */
    init {
        allListsForForwardedPorts.forEach { list ->
            list.advise(Lifetime.Eternal) {
                updateAllForwardedPortsList()
            }
        }
    }

    /**
     * Walks the lists, subtracting each size until the index falls inside one. With sizes 2, 3 and
     * 1, index 4 skips the first list (remaining 2) and removes directForwardPorts[2]. Index 6
     * leaves remaining 1, which is not below the last size of 1, so the result is null.
     */
    fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
        var remainingIndex = index
        for (list in allListsForForwardedPorts) {
            val size = list.size
            if (remainingIndex < size) {
                // The removal fires the list's change event, so allForwardedPorts is rebuilt
                // before this returns its value.
                return list.removeAt(remainingIndex)
            }
            remainingIndex -= size
        }
        return null
    }

    fun addForwardedPort(portData: ForwardedPortUiData) {
        findTargetForwardedPortsList(portData).add(portData)
    }

    /**
     * Each port is added on its own, so allForwardedPorts is rebuilt once per element rather than
     * once per batch.
     */
    fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
        portsData.forEach { addForwardedPort(it) }
    }

    fun removeForwardedPort(portData: ForwardedPortUiData) {
        findTargetForwardedPortsList(portData).remove(portData)
    }

    /**
     * Clears and refills rather than patching, so allForwardedPorts always mirrors the full
     * current contents in the fixed list order, at the cost of events for every element.
     */
    private fun updateAllForwardedPortsList() {
        allForwardedPorts.clear()
        allForwardedPorts.addAll(reverseForwardPorts)
        allForwardedPorts.addAll(directForwardPorts)
        allForwardedPorts.addAll(exposedPorts)
    }

    /**
     * Chooses the list by the port's subclass, checked in the order reverse, exposed, direct. Any
     * other subclass throws IllegalStateException, with a message that ends in the class's simple
     * name.
     */
    private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> {
        return when (portUiData) {
            is ForwardedReversePortUiData -> reverseForwardPorts
            is ForwardedExposedPortUiData -> exposedPorts
            is ForwardedDirectPortUiData -> directForwardPorts
            else -> error(
                decodeString(-364458652, 364464637, 94274167696387L.toInt()) + portUiData::class.java.simpleName
            )
        }
    }

    companion object {
        // Encoded string table and the lazily decoded strings built from it
        private val encodedStrings: Array<String?>
        /**
         * Caches each string once decodeString has built it, indexed like encodedStrings, so each
         * entry is decoded at most once.
         */
        private val decodedStrings: Array<String?>

        // Per-string offsets chosen by the first character of an encoded entry
        private val offsetTable = intArrayOf(
            102, 23, 85, 125, 164, 40, 92, 184, 100, 96,
            49, 117, 155, 234, 19, 154, 77, 3, 140, 14,
            123, 62, 161, 237, 132, 202, 139, 206, 24, 25,
            166, 193, 252, 104, 241, 52, 55, 67, 196, 245,
            71, 89, 225, 220, 47, 69, 210, 48, 251, 28,
            142, 228, 113, 135, 90, 9, 243, 143, 187, 191,
            147, 120, 144, 83, 212, 53, 253, 80, 236, 141,
            171, 175, 194, 204, 165, 4, 97, 114, 51, 231,
            130, 74, 207, 72, 18, 106, 230, 217, 15, 233,
            158, 61, 198, 60, 131, 11, 255, 41, 163, 33,
            188, 134, 82, 254, 246, 150, 227, 224, 111, 78,
            229, 46, 244, 173, 185, 6, 238, 98, 190, 181,
            2, 73, 17, 56, 215, 116, 27, 81, 50, 183,
            145, 20, 208, 226, 240, 218, 87, 213, 178, 35,
            37, 22, 95, 136, 31, 197, 68, 128, 167, 91,
            110, 235, 248, 242, 152, 176, 43, 103, 86, 118,
            58, 159, 121, 108, 45, 84, 151, 239, 109, 79,
            216, 66, 65, 203, 42, 30, 219, 209, 1, 170,
            57, 64, 59, 180, 162, 8, 119, 63, 160, 105,
            54, 44, 153, 232, 38, 149, 200, 75, 157, 13,
            29, 211, 32, 179, 156, 189, 5, 12, 76, 169,
            101, 115, 199, 172, 99, 138, 122, 112, 16, 70,
            195, 94, 26, 137, 250, 221, 0, 93, 124, 148,
            34, 249, 205, 168, 10, 36, 223, 192, 214, 174,
            133, 201, 247, 7, 182, 39, 186, 107, 146, 21,
            177, 88, 126, 127, 222, 129
        )

        init {
            val strings = arrayOfNulls<String>(34)
            var count = 0
            var data = ""
            var dataLength = "".length
            var chunkLength = 8
            var position = -1
            var key = 104
            var secondPass = false
            while (true) {
                position++
                val chunk = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    val mask = when (j % 7) {
                        0 -> 106
                        1 -> 37
                        2 -> 46
                        3 -> 94
                        4 -> 20
                        5 -> 58
                        else -> 115
                    }
                    chunk[j] = (chunk[j].code xor (key xor mask)).toChar()
                    j++
                } while (j < chunk.size)
                strings[count++] = String(chunk).intern()
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (secondPass) {
                    break
                }
                data = ""
                dataLength = "".length
                chunkLength = 19
                position = -1
                key = 38
                secondPass = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(34)
        }

        /**
         * The cache index is the low 16 bits of id xor key xor 0x216a, and it must fall in 0..33
         * to hit the 34-entry arrays.
         */
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            val index = (id xor key xor 0x216a) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the entry's first character selects the offset. That offset is
                // subtracted from two bytes of seed xor key to form separate keys for the even and
                // the odd positions.
                val offset = offsetTable[chars[0].code and 0xff]
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - offset
                // Wraps a negative result back into a byte. For example, a low byte of 10 with an
                // offset of 23 gives -13, which becomes 243.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the key right by 3 bits within a byte and mixes in the decoded
                        // character, so each position depends on the ones before it. For example,
                        // 0x81 rotates to 0x30 before the xor.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
