/*
 * Shows a warning header panel on tool windows whose backend mode is reported unsupported for the
 * local client session, but only while the project has followers. Two triggers add the panel: a
 * message-bus listener fires as each tool window is shown, and a followers subscription sweeps
 * every registered tool window when followers first appear and strips the panels when they leave.
 * Closing a panel marks its decorator with KEY so the panel is not added again. Disabling the
 * session clears that mark from every decorator. Message keys and the key name come from decode,
 * which caches its results in the companion.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
    init {
        val connection = project.messageBus.connect()
        // The session is looked up once and captured by the listener below; the !! makes
        // construction throw if the project has no session for the local client.
        val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
        connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
            override fun toolWindowShown(toolWindow: ToolWindow) {
                // Without followers nothing is added, so showing a tool window in a solo session
                // leaves its header unchanged.
                if (!hasFollowers()) {
                    return
                }

                val toolwindowId = toolWindow.id
                if (BackendToolWindowModeProvider.getBackendToolWindowMode(toolwindowId, session).isUnsupported) {
                    addNotification(toolWindow)
                }
            }
        })
        // Local flag captured by the followers callback so each switch between empty and non-empty
        // followers runs its sweep once; repeated changes on the same side return early.
        var isShown: Boolean = false
        UserManager.getInstance(project).followers.advise(project.lifetime) {
            if (hasFollowers()) {
                if (isShown) {
                    return@advise
                }
                isShown = true

                val toolWindowManager = ToolWindowManager.getInstance(project)
                // Sweeps every registered id; ids that getToolWindow no longer resolves are
                // skipped, and addNotification itself skips windows whose content is not created
                // yet.
                toolWindowManager.toolWindowIds.forEach { id ->
                    val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
                    val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
                    if (backendToolWindowMode.isUnsupported) {
                        addNotification(toolWindow)
                    }
                }
            } else {
                if (!isShown) {
                    return@advise
                }
                isShown = false

                val toolWindowManager = ToolWindowManager.getInstance(project)
                toolWindowManager.toolWindowIds.forEach { id ->
                    val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
                    // Only headers of type MyNotification are removed, so a header component
                    // installed by other code stays in place.
                    removeNotification(toolWindow)
                }
            }
        }

        // Clearing KEY lets a tool window whose panel the user closed get a new panel the next
        // time followers appear.
        UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
            // take all existing tool window decorators and remove the key
            val toolWindowManager = ToolWindowManager.getInstance(project)
            toolWindowManager.toolWindowIds.forEach { id ->
                val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
                if (toolWindow.contentManagerIfCreated == null) return@forEach
                val toolWindowImplTwo = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return@forEach
                ClientProperty.remove(toolWindowImplTwo, KEY)
            }
        }
    }

    private fun hasFollowers(): Boolean {
        return !UserManager.getInstance(project).followers.isEmpty()
    }

    private fun addNotification(toolWindow: ToolWindow) {
        // Tool windows whose content manager is not created yet, or whose decorator is not
        // InternalDecoratorImpl, are left untouched.
        if (toolWindow.contentManagerIfCreated == null) return
        val toolWindowImplTwo = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
        // A true KEY means the user closed the panel on this decorator earlier, so it stays closed
        // until the session-disabled handler clears the key.
        if (ClientProperty.get(toolWindowImplTwo, KEY) == true) {
            return
        }

        // do not reinstall a new notification
        if (toolWindowImplTwo.headerComponent == null) {
            // The panel goes in only when the header slot is empty, so an existing header is never
            // replaced.
            val notification = MyNotification()
            notification.text = CodeWithMeBackendBundle.message(decode(511454725, 511467175, 511456653))
            notification.toolTipText = CodeWithMeBackendBundle.message(decode(511454724, -511467343, 511456653))
            notification.setCloseAction {
                // The close action checks that the header is still our panel before marking and
                // clearing it, so a header swapped in meanwhile is not removed.
                if (toolWindowImplTwo.headerComponent !is MyNotification) return@setCloseAction
                ClientProperty.put(toolWindowImplTwo, KEY, true)
                toolWindowImplTwo.headerComponent = null
            }
            toolWindowImplTwo.headerComponent = notification
        }
    }

    private fun removeNotification(toolWindow: ToolWindow) {
        if (toolWindow.contentManagerIfCreated == null) return
        val toolWindowImplTwo = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
        if (toolWindowImplTwo.headerComponent !is MyNotification) {
            return
        }

        toolWindowImplTwo.headerComponent = null
    }

    /**
     * Subclass used as a type marker, letting removal and the close action tell this panel apart
     * from any other header component.
     */
    private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

    companion object {
        // position masks applied while unpacking the packed string blocks
        private val UNPACK_MASK = intArrayOf(121, 110, 72, 43, 92, 66, 62)

        // start key per first character of a packed string
        private val DECODE_TABLE = intArrayOf(
            201, 18, 49, 22, 115, 89, 220, 181, 135, 112, 158, 145, 172, 232, 105, 187,
            228, 69, 61, 78, 4, 93, 211, 255, 65, 174, 244, 197, 102, 33, 2, 241,
            80, 46, 203, 107, 84, 248, 146, 139, 30, 97, 121, 208, 56, 118, 57, 210,
            8, 250, 246, 162, 12, 251, 165, 147, 150, 142, 213, 113, 156, 114, 81, 79,
            239, 100, 73, 1, 29, 152, 101, 24, 122, 192, 209, 204, 77, 21, 154, 52,
            88, 191, 171, 196, 199, 74, 130, 245, 71, 70, 66, 237, 20, 151, 215, 98,
            163, 32, 168, 19, 190, 126, 231, 63, 82, 94, 236, 104, 15, 23, 141, 144,
            176, 155, 67, 92, 7, 120, 51, 87, 48, 3, 249, 13, 34, 128, 123, 218,
            83, 39, 184, 119, 234, 25, 166, 219, 64, 214, 17, 252, 149, 50, 238, 106,
            247, 41, 95, 109, 36, 117, 222, 91, 182, 173, 242, 9, 68, 125, 177, 185,
            243, 212, 183, 233, 195, 47, 240, 27, 43, 186, 180, 75, 159, 229, 179, 110,
            225, 28, 6, 254, 85, 26, 216, 157, 160, 10, 37, 16, 161, 133, 175, 60,
            58, 224, 31, 198, 59, 86, 136, 0, 221, 227, 178, 205, 164, 194, 193, 200,
            169, 90, 11, 127, 76, 108, 230, 72, 167, 134, 42, 129, 99, 253, 207, 202,
            140, 35, 131, 38, 45, 206, 153, 132, 62, 116, 55, 170, 188, 103, 189, 5,
            96, 54, 137, 40, 14, 148, 143, 217, 111, 226, 235, 138, 53, 44, 223, 124
        )

        /**
         * Order matters: packedStrings must be filled before KEY's initializer calls decode, since
         * companion properties initialize top to bottom.
         */
        private val packedStrings: Array<String> = unpackStrings()
        /**
         * Cache indexed like packedStrings; each slot is filled on its first decode and reused
         * afterwards.
         */
        private val decodedStrings = arrayOfNulls<String>(8)

        val KEY: Key<Boolean> = Key.create<Boolean>(decode(-1007607680, 1007612142, -1007600884))

        private fun unpackStrings(): Array<String> {
            val strings = ArrayList<String>(8)
            unpackBlock("", 7, 5, strings)
            unpackBlock("", 30, 80, strings)
            return strings.toTypedArray()
        }

        // a block is a sequence of strings, each one preceded by a char holding its length (the first length is given)
        private fun unpackBlock(block: String, firstLength: Int, base: Int, out: MutableList<String>) {
            // Each char of a string is XORed with base and a mask chosen by its index modulo 7, so
            // the char at index 9 uses UNPACK_MASK[2]. After each string, the next char in the
            // block holds the following length, and the loop stops once position reaches the
            // block's end.
            var position = 0
            var length = firstLength
            while (true) {
                val chars = block.substring(position, position + length).toCharArray()
                for (j in chars.indices) {
                    chars[j] = (chars[j].code xor (base xor UNPACK_MASK[j % 7])).toChar()
                }
                out.add(String(chars).intern())
                position += length
                if (position >= block.length) {
                    return
                }
                length = block[position].code
                position++
            }
        }

        private fun decode(selector: Int, keySeed: Int, salt: Int): String {
            // The slot comes from XORing selector, salt and a fixed constant and keeping the low
            // 16 bits; it must fall inside packedStrings or the lookup throws.
            val index = (selector xor salt xor 0x1b8a) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = packedStrings[index].toCharArray()
            // The first encoded char, masked to a byte, picks a start value from DECODE_TABLE that
            // is subtracted from both keys.
            val start = DECODE_TABLE[chars[0].code and 0xff]
            val seed = keySeed xor salt
            // The low byte of seed gives the even-position key and the second byte gives the odd
            // one; a negative difference wraps by adding 256, so a low byte of 10 with start 200
            // gives 66.
            var evenKey = (seed and 0xff) - start
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((seed and 0xffff) ushr 8) - start
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After each char is decoded, its key is rotated right by 3 within a byte and
                    // XORed with the decoded char, so each key depends on all earlier chars of the
                    // same parity.
                    evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interned and cached so later calls for the same slot return this instance without
            // decoding again.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
