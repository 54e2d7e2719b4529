/*
 * Turns connection state changes for a guest session into user-facing dialogs and session
 * shutdown. A declined state is first rewritten as a terminated state carrying an exit code and
 * the decline reason's text, then handed to the base class's processConnectionState. A terminated
 * state is mapped to a connection code and dispatched on the EDT to a dialog chosen per code, with
 * onSessionClosed as the close callback. Message keys and error text come from a companion table
 * of encoded strings that decryptString decodes on first use and caches by slot.
 */
package com.intellij.cwm.frontend.session

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.DeclineReason
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.handlers.ConnectionStateHandlerBase
import com.jetbrains.thinclient.connection.messages.DeclineReasonMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The coroutine scope is only forwarded to the base handler.
 */
internal class ConnectionStateHandler(scope: CoroutineScope) : ConnectionStateHandlerBase(scope) {
    /**
     * Built once at construction from a decoded prefix plus the current client session's id, so a
     * current session must exist on the application when the handler is created; it prefixes the
     * exception text for unhandled connection codes.
     */
    val clientTag: String = "${decryptString(570023430 - (-16995).toChar().code, -570023430 + (-29416).toChar().code, 70236170165004L.toInt())}${ClientSessionsUtil.getCurrentSession(application).clientId.value}"

    /**
     * Only Declined and Terminated states cause any work; every other state kind is ignored.
     */
    suspend fun handleConnectionState(state: ConnectionStateKind) {
        when (state) {
            is ConnectionStateKind.Declined -> {
                // toTerminated throws for any decline reason other than the three it maps, so such
                // a decline never reaches processConnectionState.
                val terminatedState = toTerminated(state)
                processConnectionState(terminatedState)
            }
            is ConnectionStateKind.Terminated -> handleTerminated(state.exitCode, state.message)
            else -> {}
        }
    }

    /**
     * Runs the dialog on the EDT with any modality so it can appear even while a modal dialog is
     * open; showConnectionDialogInternal asserts the EDT and would fail without this switch.
     * onSessionClosed receives the raw exit code and runs only if the chosen branch invokes the
     * callback.
     */
    suspend fun handleTerminated(exitCode: Int, message: String?) {
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            showConnectionDialogInternal(toConnectionCode(exitCode), message) { onSessionClosed(exitCode) }
        }
    }

    private fun showConnectionDialogInternal(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        // Shared by every decryptString call in this method; each call's slot and keys come from
        // mixing its own arguments with this seed, so changing it changes which entry and key
        // every call resolves.
        val seed = 54220152395400L.toInt()
        ThreadingAssertions.assertEventDispatchThread()
        when (connectionCode) {
            // A rebound or a successful connection shows nothing and does not call onClose.
            ConnectionCode.CONNECTION_REBOUND -> {}
            ConnectionCode.CONNECTION_UP_SUCCESSFULLY -> {}
            // Decline and close end the session at once without any dialog.
            ConnectionCode.CONNECTION_DECLINED, ConnectionCode.CONNECTION_CLOSED -> onClose?.invoke()
            ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            // This branch shows a plain error dialog and never calls onClose, so the
            // session-closed callback is not triggered for this code.
            ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> Messages.showErrorDialog(
                PlatformFrontendSplitBundle.message(decryptString(485221140 + (-29989).toChar().code, -485221140 - (-26570).toChar().code, seed)),
                PlatformFrontendSplitBundle.message(decryptString(485221140 + (-29996).toChar().code, -485221140 - 26469, seed))
            )
            ConnectionCode.NO_RETRIES_LEFT -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            // A session-not-found termination must carry a message; a null message throws
            // IllegalArgumentException here instead of showing the dialog.
            ConnectionCode.SESSION_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(
                requireNotNull(message) { decryptString(485221140 + (-29995).toChar().code, -485221140 - 8585, seed) },
                onClose
            )
            ConnectionCode.CWM_CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
            ConnectionCode.FREE_SESSION_ENDED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
            ConnectionCode.KICKED_BY_HOST -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
            ConnectionCode.SESSION_ENDED_BY_HOST -> GuestNotifications.showSessionEndedByHostDialog(message, onClose = onClose)
            ConnectionCode.CWM_HOST_EXITING -> GuestNotifications.showCwmHostExitingDialog(message, onClose = onClose)
            // Interrupted connections and detected crashes share one error dialog, falling back to
            // a bundle message when no message was given.
            ConnectionCode.CONNECTION_INTERRUPTED, ConnectionCode.IDE_CRASH_DETECTED -> GuestNotifications.showCwmErrorDialog(
                message ?: CodeWithMeCommonBundle.message(decryptString(485221140 + (-29994).toChar().code, 485221140 + 9674, seed)),
                onClose = onClose
            )
            else -> throw IllegalStateException("$clientTag${decryptString(485221140 + (-29993).toChar().code, -485221140 - 17628, seed)}$connectionCode")
        }
    }

    private fun toTerminated(declined: ConnectionStateKind.Declined): ConnectionStateKind.Terminated {
        val seed = 29727667018212L.toInt()
        // Each mapped reason keeps its own text through DeclineReasonMessage and takes the exit
        // code of the matching connection code.
        return when (declined.reason) {
            DeclineReason.UserDeclined -> ConnectionStateKind.Terminated(
                ConnectionCode.CONNECTION_DECLINED.exitCode,
                DeclineReasonMessage(DeclineReason.UserDeclined).text
            )
            DeclineReason.GuestLimitReached -> ConnectionStateKind.Terminated(
                ConnectionCode.GUEST_LIMIT_REACHED.exitCode,
                DeclineReasonMessage(DeclineReason.GuestLimitReached).text
            )
            DeclineReason.OtherControllerLaunched -> ConnectionStateKind.Terminated(
                ConnectionCode.OTHER_CONTROLLER_LAUNCHED.exitCode,
                DeclineReasonMessage(DeclineReason.OtherControllerLaunched).text
            )
            else -> throw IllegalStateException("${decryptString(-2096595720 - 6768, -2096595720 - 6685, seed)}${declined.reason}")
        }
    }

    companion object {
        // Per-character XOR keys used when unpacking the packed string table.
        private val XOR_KEYS = intArrayOf(124, 74, 43, 126, 5, 34, 30)

        // Substitution table that derives the initial keys from the first encoded character.
        private val SUBSTITUTION = intArrayOf(
            60, 229, 223, 90, 126, 116, 151, 101, 148, 34, 96, 164, 37, 35, 158, 228,
            61, 255, 244, 18, 245, 122, 230, 73, 42, 218, 26, 80, 241, 52, 98, 220,
            86, 190, 113, 27, 175, 254, 51, 237, 205, 102, 48, 167, 202, 240, 235, 69,
            32, 120, 70, 184, 227, 128, 170, 226, 234, 71, 88, 11, 94, 246, 81, 12,
            207, 197, 127, 176, 147, 83, 180, 33, 196, 21, 247, 50, 16, 111, 195, 224,
            0, 153, 173, 107, 19, 1, 139, 238, 155, 131, 121, 150, 31, 232, 62, 82,
            185, 103, 4, 222, 211, 186, 199, 179, 38, 194, 14, 201, 40, 144, 203, 3,
            142, 156, 136, 178, 63, 198, 138, 45, 58, 209, 189, 7, 46, 106, 174, 250,
            221, 191, 143, 68, 44, 168, 87, 97, 217, 53, 30, 253, 6, 251, 109, 233,
            85, 236, 133, 161, 117, 215, 17, 188, 242, 163, 204, 159, 216, 56, 130, 105,
            47, 182, 192, 160, 22, 225, 49, 110, 124, 23, 123, 2, 75, 214, 72, 243,
            210, 91, 193, 248, 152, 64, 115, 231, 57, 78, 104, 187, 54, 9, 25, 65,
            20, 59, 157, 154, 89, 43, 135, 200, 162, 169, 183, 92, 177, 112, 129, 55,
            171, 181, 208, 99, 77, 66, 15, 252, 118, 95, 36, 100, 212, 93, 76, 29,
            119, 137, 13, 239, 249, 125, 84, 79, 213, 39, 206, 108, 132, 140, 41, 219,
            134, 8, 145, 149, 10, 67, 141, 74, 5, 172, 146, 166, 28, 165, 24, 114
        )

        /**
         * Filled once in init; decryptedStrings is a cache of the same size indexed by the same
         * slot, so an entry is decoded at most once.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            // Nine slots in total; unpack returns the next free index, so the second call appends
            // right after the first call's entries.
            val table = arrayOfNulls<String>(9)
            var count = unpack("", '\u0002'.code, 14, table, 0)
            count = unpack("", '\u001e'.code, 40, table, count)
            encryptedStrings = table
            decryptedStrings = arrayOfNulls(9)
        }

        // Splits a packed blob of length-prefixed segments into the table, XOR-decoding each segment.
        private fun unpack(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            // Starts at -1 because each loop pass increments before reading: the first segment has
            // no prefix, and every later pass skips the length character. With firstLength 3, the
            // first segment is chars 0 to 2, char 3 gives the next length, and the next segment
            // starts at 4.
            var pos = -1
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + length).toCharArray()
                for (j in chars.indices) {
                    // The mask is the call's key XORed with XOR_KEYS by position within the
                    // segment, so it repeats every seven characters.
                    chars[j] = (chars[j].code xor (key xor XOR_KEYS[j % 7])).toChar()
                }
                target[count++] = String(chars).intern()
                pos += length
                // Stops once a segment reaches the end of the blob; the target array must have
                // room for every segment or the store above throws.
                if (pos >= packed.length) return count
                length = packed[pos].code
            }
        }

        // Decodes a table entry on first use and caches the result.
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of index, seed and a constant XORed together, and it
            // must land inside the nine-entry table or the lookups below throw.
            val slot = (index xor seed xor 0x3b64) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first encoded character's low byte picks an offset from SUBSTITUTION, which
                // is subtracted from both starting keys.
                val offset = SUBSTITUTION[chars[0].code and 0xff]
                val mixed = key xor seed
                // Low byte of key xor seed, minus the offset, wrapped into 0 to 255: a low byte of
                // 10 with offset 20 gives -10, then 246.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Same as evenKey but from the second byte of the mixed value.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by three and XORs in the decoded character,
                        // so each even-position character depends on the earlier decoded
                        // even-position ones: a key of 1 becomes 32 xor that character.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Cached so later calls for the same slot return the stored string without
                // decoding again.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
