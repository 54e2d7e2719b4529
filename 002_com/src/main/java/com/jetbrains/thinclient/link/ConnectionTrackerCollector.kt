/*
 * Turns a stream of connection requests into connection state that it shares with the caller
 * through two Ref holders: the current connection process and the last link seen. A new-connection
 * request either redirects a still-active connection by updating its URL state flow, or calls
 * ConnectionFlow.connect and, on success, launches a lifecycle coroutine in the given scope.
 * Closed, rejected and failed results end the loop. A disconnect request cancels and joins the
 * active job. Log texts come from a string table in the companion that is unpacked once and
 * decoded lazily.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.rd.platform.codeWithMe.EventRecorder.EventGroup
import com.jetbrains.thinclient.connection.ClientEndpoint
import com.jetbrains.thinclient.connection.ConnectionFlow
import com.jetbrains.thinclient.connection.result.ConnectionClosed
import com.jetbrains.thinclient.connection.result.ConnectionEstablished
import com.jetbrains.thinclient.connection.result.ConnectionFailure
import com.jetbrains.thinclient.connection.result.ConnectionRejected
import com.jetbrains.thinclient.connection.session.ConnectionRegistry
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The two Ref holders are owned by the caller, so connection and link state carry over from one
 * emitted request to the next.
 */
internal class ConnectionTrackerCollector<T>(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val loop: LinkConnectionLoop,
    private val scope: CoroutineScope
) : FlowCollector<ConnectionRequest> {

    /**
     * The connect call suspends, so a later request is handled only after the current one
     * finishes.
     */
    override suspend fun emit(request: ConnectionRequest) {
        // Every decode call in emit gets the low 32 bits of this value, taken with toInt, as its
        // key argument.
        val stringKey = 65110351473154L
        when (request) {
            is LinkConnectionLoop.NewConnection -> {
                val link = request.url

                // The session context is disabled and the link recorded only when the URL changes,
                // so a repeated URL leaves the context as it is.
                if (lastLink.element != link) {
                    EventGroup.shared.sessionContext().setEnabled(false)
                    lastLink.element = link
                }

                when  {
                    // If there is no process, no job, or the job has finished, the safe-call chain
                    // is not true and a fresh connect runs instead.
                    lastConnection.element?.job?.isActive == true -> {
                        // The branch condition has just read this element as non-null, and nothing
                        // else in emit changes it in between.
                        val process = lastConnection.element!!
                        val urlFlow = process.urlFlow
                        // The old URI is read before the flow is overwritten, so the log line
                        // shows both the old and the new link.
                        val previousValue = urlFlow.value.uri()
                        LinkConnectionLoop.logger.info(
                            decode(-1352773470 - -29647, -1352773470 - -14645, stringKey.toInt()) + previousValue +
                                decode(-1352773470 - -29648, -1352773470 - -(-31772).toChar().code, stringKey.toInt()) +
                                link + ""
                        )
                        // Putting a new endpoint in the state flow passes the link to the running
                        // lifecycle coroutine without reconnecting.
                        urlFlow.value = ClientEndpoint(link)
                    }

                    else -> {
                        val result = ConnectionFlow.connect(ConnectionFlowArguments(loop.userName, link))

                        when (result) {
                            is ConnectionClosed -> {
                                // The log call waits for the current session to resolve before it
                                // writes.
                                LinkConnectionLoop.logger.info(
                                    decode(-1352773470 - -29649, -1352773470 - -20158, stringKey.toInt()) +
                                        ConnectionRegistry.sessionTracker.current().session().await()
                                )
                                // Each unsuccessful result ends the loop and leaves lastConnection
                                // as it was.
                                loop.terminate()
                            }

                            is ConnectionRejected -> {
                                LinkConnectionLoop.logger.error(
                                    decode(-1352773470 - -29650, 1352773470 - (-31699).toChar().code, stringKey.toInt()) + link
                                )
                                loop.terminate()
                            }

                            is ConnectionFailure -> {
                                LinkConnectionLoop.logger.error(
                                    decode(-1352773470 - -29651, -1352773470 - -24167, stringKey.toInt()) + result.localBuild() +
                                        decode(-1352773470 - -29652, 1352773470 - 19667, stringKey.toInt()) + result.remoteBuild()
                                )
                                loop.terminate()
                            }

                            is ConnectionEstablished -> {
                                LinkConnectionLoop.logger.info(decode(-1352773470 - -29653, -1352773470 - -17995, stringKey.toInt()))
                                // This one flow is held by both the ConnectionProcess and the
                                // lifecycle coroutine, which is how the redirect branch above
                                // reaches a running connection.
                                val urlFlow = MutableStateFlow(ClientEndpoint(link))
                                // The job is launched without being awaited, so emit returns at
                                // once. The stored record is what the active check and Disconnect
                                // use later.
                                lastConnection.element = LinkConnectionLoop.ConnectionProcess(urlFlow, scope.launch(
                                    CoroutineName(decode(-1352773470 - -29654, 1352773470 - 28318, stringKey.toInt())),
                                    block = connectionLifecycle(loop, urlFlow, result)))
                            }
                        }
                    }
                }
            }

            is LinkConnectionLoop.Disconnect -> {
                LinkConnectionLoop.logger.info(decode(-1352773470 - -29646, 1352773470 - (-32039).toChar().code, stringKey.toInt()))
                // cancelAndJoin waits for the lifecycle to finish before the record is cleared; if
                // there is no process, this does nothing. lastLink is not reset.
                lastConnection.element?.job?.cancelAndJoin()
                lastConnection.element = null
            }
        }
    }

    companion object {
        // XOR keys applied per character position when unpacking the string table
        private val chunkKeys = intArrayOf(24, 126, 45, 109, 66, 47, 97)

        // Initial per-string key, selected by the low byte of the first encoded character
        private val shiftTable = intArrayOf(
            63, 45, 159, 77, 254, 76, 152, 66, 249, 235,
            217, 75, 110, 241, 163, 191, 137, 108, 171, 134,
            25, 136, 14, 119, 132, 53, 223, 248, 27, 40,
            207, 209, 73, 13, 148, 206, 227, 55, 138, 247,
            211, 64, 251, 221, 47, 84, 23, 234, 141, 22,
            34, 36, 218, 155, 243, 57, 31, 146, 176, 33,
            35, 127, 170, 244, 8, 253, 189, 174, 10, 129,
            194, 255, 230, 139, 86, 178, 233, 219, 232, 185,
            92, 167, 81, 201, 16, 196, 15, 78, 158, 169,
            85, 30, 17, 165, 180, 62, 135, 225, 43, 82,
            104, 100, 54, 242, 181, 252, 37, 95, 60, 122,
            121, 105, 72, 154, 131, 107, 59, 125, 19, 222,
            46, 183, 123, 203, 187, 4, 188, 214, 200, 120,
            184, 39, 87, 239, 6, 99, 49, 250, 118, 195,
            168, 50, 69, 124, 199, 3, 109, 190, 213, 67,
            114, 68, 144, 97, 51, 102, 117, 48, 38, 11,
            80, 115, 179, 202, 143, 65, 9, 224, 103, 79,
            177, 186, 28, 74, 7, 140, 216, 44, 197, 175,
            210, 161, 56, 32, 228, 147, 238, 156, 106, 229,
            205, 215, 96, 130, 90, 166, 231, 116, 12, 2,
            111, 83, 226, 192, 26, 112, 237, 182, 246, 88,
            220, 18, 145, 101, 89, 52, 91, 142, 162, 150,
            236, 20, 151, 133, 212, 1, 164, 93, 198, 204,
            61, 41, 58, 98, 94, 113, 29, 0, 42, 149,
            160, 157, 172, 70, 153, 24, 173, 245, 126, 208,
            193, 128, 21, 240, 5, 71
        )

        /**
         * The init block fills these ten slots once; decodedStrings is a cache of the same size,
         * filled by decode.
         */
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        // Unpacks the length-prefixed string table from its two packed data blocks
        init {
            val strings = arrayOfNulls<String>(10)
            var count = 0
            var data = ""
            var dataLength = data.length
            // Each record is a length character followed by that many characters. The first length
            // is given here, and index starts at -1 so the increment below lands on the first
            // record's text.
            var chunkLength = '6'.code
            var index = -1
            var key = 119
            var secondPart = false
            while (true) {
                index++
                val chunk = data.substring(index, index + chunkLength).toCharArray()
                var pos = 0
                do {
                    // Each character is XORed with the block key combined with a position key,
                    // which repeats every seven characters.
                    chunk[pos] = (chunk[pos].code xor (key xor chunkKeys[pos % 7])).toChar()
                    pos++
                } while (pos < chunk.size)
                strings[count++] = String(chunk).intern()
                index += chunkLength
                // After a record, index points at the next length character. When the block runs
                // out, the loop switches once to the second block, with its own length and key,
                // and then stops.
                if (index < dataLength) {
                    chunkLength = data[index].code
                    continue
                }
                if (secondPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = '\u000f'.code
                index = -1
                key = 44
                secondPart = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(10)
        }

        // Decodes and caches a string from the table; the slot and keys are derived from the arguments
        private fun decode(id: Int, seed: Int, key: Int): String {
            // The slot must come out between 0 and 9. Any other value overruns the table.
            val slot = (id xor key xor 0x2e72) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                val shift = shiftTable[chars[0].code and 0xff]
                val mix = seed xor key
                // Both keys are wrapped into 0..255. For example, a low byte of 10 with a shift of
                // 63 gives -53, and adding 256 makes it 203.
                var evenKey = (mix and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mix and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (pos in chars.indices) {
                    if (pos % 2 == 0) {
                        chars[pos] = (chars[pos].code xor evenKey).toChar()
                        // Rotating right by three within 8 bits and XORing with the character just
                        // decoded makes each key depend on the earlier characters in its even or
                        // odd stream. For example, a key of 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
                    } else {
                        chars[pos] = (chars[pos].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
                    }
                }
                // Once a slot is cached, later calls return it directly and do not use seed again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
