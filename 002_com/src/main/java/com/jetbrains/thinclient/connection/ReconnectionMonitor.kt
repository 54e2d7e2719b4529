/*
 * Keeps a client connected to the endpoint in state. run logs the starting endpoint and launches
 * the endpoint's connection monitoring on Dispatchers.Default, then calls session.runConnection in
 * a fresh nested lifetime until one call returns normally. Each failed attempt is reported to the
 * usage collector. Failures of type d or TerminalConnectionException are retried at once only if
 * state's URI changed during the attempt, and are rethrown otherwise; any other failure is retried
 * after an interval from RetryBackoff. The companion turns the numeric arguments of decode into
 * the text placed in log lines, unmasking each entry on first use and caching it.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.rd.platform.codeWithMe.W.c.d
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.TerminalConnectionException
import com.jetbrains.thinclient.connection.retry.RetryBackoff
import com.jetbrains.thinclient.connection.state.ConnectionRegistry
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Reconnects to the endpoint held by [state], retrying failed attempts with a backoff interval.
 */
internal class ReconnectionMonitor(
    private val state: StateFlow<ClientEndpoint>,
    private val session: ConnectionManager,
    private val trackerRef: ProtocolPingTracker,
) {
    /**
     * The return type is Nothing, so run ends only by throwing: a rethrown attempt failure, or
     * cancellation, which includes the final awaitCancellation.
     */
    suspend fun run(scope: CoroutineScope): Nothing {
        // One key serves every decode call in this method, and its Int truncation feeds both slot
        // selection and the character keys.
        val stringKey = 26770158714418L
        val endpoint = state.value
        session.logInfo(ConnectionManager.Companion.LOG, decode(-372451594, 372470113, stringKey.toInt()) + endpoint.uri)

        // The monitor runs alongside the retry loop and is kept as tracker so it can be cancelled
        // once an attempt succeeds.
        val tracker = scope.launch(Dispatchers.Default) { endpoint.monitorConnection(scope) }

        // A single parent lifetime covers every attempt in this run, and each attempt nests under
        // it, so terminating a failed attempt leaves the next one unaffected.
        val attemptLifetimes = session.connectionLifetimes.next()
        var lastEndpoint = state.value
        // The mark is taken before the first attempt, so the reported duration includes every
        // retry and backoff delay.
        val windowStart = TimeSource.Monotonic.markNow()
        while (true) {
            // Cancellation boundary, checked before each attempt.
            scope.ensureActive()
            // Pick up the latest endpoint for this attempt
            lastEndpoint = state.value
            ConnectionRegistry.stateHolder.setState(ConnectionStateKind.Connecting)
            val attempt = attemptLifetimes.createNested()
            try {
                // A normal return counts as reconnected and leaves the loop; any exception goes to
                // the handlers below.
                session.runConnection(attempt.lifetime, lastEndpoint)
                break
            } catch (e: CancellationException) {
                // Cancellation tears down the attempt's lifetime and propagates without being
                // reported or retried.
                attempt.terminate()
                throw e
            } catch (e: Throwable) {
                // The failed attempt's lifetime ends before the failure is reported and before any
                // retry creates the next nested lifetime.
                attempt.terminate()

                // This runs for every non-cancellation failure, including those rethrown below,
                // and the ping values are read at the moment of failure.
                CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(
                    session.sessionContext.protocolSettings.connectionType,
                    true,
                    session.sessionContext.protocolSettings.cachedClientId,
                    trackerRef.pingDirect.value,
                    trackerRef.pingUiThread.value
                )

                if (e is d || e is TerminalConnectionException) {
                    // These failures are only retried when the endpoint has changed in the meantime.
                    val currentUri = state.value.uri
                    // For example, if the attempt used URI A and state now holds B, the loop
                    // continues with no backoff; if state still holds A, the failure is logged and
                    // rethrown, ending run.
                    if (lastEndpoint.uri != currentUri) {
                        session.logInfo(
                            ConnectionManager.Companion.LOG,
                            decode(-372451593, 372471918, stringKey.toInt()) + currentUri +
                                decode(-372451596, -372455636, stringKey.toInt()) + lastEndpoint.uri +
                                decode(-372451595, 372461253, stringKey.toInt())
                        )
                        continue
                    }
                    if (e is d) {
                        session.logInfo(
                            ConnectionManager.Companion.LOG,
                            decode(-372451598, 372458813, stringKey.toInt()) + e.message +
                                decode(-372451597, -372457899, stringKey.toInt()),
                            e
                        )
                    } else {
                        session.logInfo(
                            ConnectionManager.Companion.LOG,
                            decode(-372451600, 372460995, stringKey.toInt()) + e.message +
                                decode(-372451599, 372446338, stringKey.toInt()),
                            e
                        )
                    }
                    throw e
                }

                // Only failures of other types reach here; delay suspends for the interval and can
                // be cancelled.
                val interval = RetryBackoff.retrySequence.next()
                session.logInfo(
                    ConnectionManager.Companion.LOG,
                    decode(-372451586, 372452856, stringKey.toInt()) + e.message +
                        decode(-372451585, -372466515, stringKey.toInt()) + interval,
                    e
                )
                delay(interval)
            }
        }

        val elapsed = windowStart.elapsedNow()
        // The monitor job is stopped only after a successful attempt.
        tracker.cancel()
        // A cancellation that arrived while the monitor was being stopped ends run here, before
        // the duration is reported.
        scope.ensureActive()
        session.reportReconnectionDuration(elapsed)
        session.logInfo(
            ConnectionManager.Companion.LOG,
            decode(-372451588, 372453199, stringKey.toInt()) + lastEndpoint.uri +
                decode(-372451587, -372469844, stringKey.toInt()) + elapsed.inWholeMilliseconds +
                decode(-372451590, 372444677, stringKey.toInt())
        )
        // Stay suspended once reconnected until the scope is cancelled.
        awaitCancellation()
    }

    private companion object {
        /**
         * This mask is cycled by character position in unpack: character j is XORed with xorKey
         * xor SEGMENT_MASK[j % 7], so position 8, for example, uses entry 1.
         */
        private val SEGMENT_MASK = intArrayOf(111, 12, 7, 41, 72, 74, 103)

        /**
         * This table is indexed by the low byte of an entry's first character, and the value it
         * gives is subtracted from both starting keys in decode.
         */
        private val PERMUTATION = intArrayOf(
            91, 49, 47, 238, 240, 132, 212, 135, 194, 33,
            125, 241, 25, 245, 209, 176, 186, 41, 225, 73,
            153, 120, 40, 128, 14, 180, 189, 95, 101, 252,
            13, 201, 157, 140, 84, 249, 68, 85, 0, 191,
            99, 39, 222, 86, 149, 3, 131, 117, 164, 219,
            108, 110, 106, 162, 170, 188, 123, 175, 165, 20,
            154, 18, 247, 168, 114, 59, 156, 74, 203, 55,
            6, 1, 57, 221, 26, 51, 75, 10, 7, 206,
            119, 192, 44, 196, 2, 147, 78, 243, 139, 64,
            4, 146, 218, 163, 115, 145, 104, 228, 118, 130,
            111, 216, 181, 227, 171, 67, 88, 102, 8, 199,
            161, 253, 224, 45, 248, 144, 204, 169, 166, 113,
            46, 167, 172, 65, 30, 52, 187, 23, 127, 129,
            122, 56, 54, 213, 66, 77, 250, 237, 24, 97,
            234, 255, 251, 71, 53, 31, 155, 17, 11, 126,
            28, 133, 214, 62, 81, 200, 138, 116, 208, 231,
            183, 242, 98, 87, 22, 137, 179, 93, 254, 5,
            48, 143, 61, 32, 217, 21, 220, 124, 226, 19,
            94, 100, 92, 72, 89, 198, 109, 211, 96, 233,
            207, 178, 244, 185, 83, 148, 107, 239, 79, 246,
            174, 69, 223, 121, 229, 34, 182, 151, 205, 36,
            202, 112, 9, 193, 29, 141, 58, 210, 105, 42,
            136, 159, 158, 160, 27, 184, 76, 197, 35, 177,
            70, 38, 232, 15, 63, 134, 230, 235, 12, 152,
            82, 103, 215, 236, 80, 90, 50, 16, 142, 173,
            60, 150, 195, 190, 43, 37
        )

        /**
         * encodedStrings holds entries already unmasked by unpack but still keyed; decodedStrings
         * caches finished results per slot and is filled lazily.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            // There are 14 slots, and the second unpack call continues at the index the first one
            // returned.
            val strings = arrayOfNulls<String>(14)
            val next = unpack("", 43, 104, strings, 0)
            unpack("", 3, 27, strings, next)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(14)
        }

        // Splits a blob of length-prefixed segments and unmasks each segment.
        private fun unpack(blob: String, firstLength: Int, xorKey: Int, out: Array<String?>, start: Int): Int {
            var index = start
            var pos = 0
            var length = firstLength
            // After the first segment, each segment is preceded by one character whose code is its
            // length; for example, a code of 5 means the next 5 characters. The loop returns the
            // next free index once pos reaches the blob's end.
            while (true) {
                val chars = blob.substring(pos, pos + length).toCharArray()
                var j = 0
                do {
                    chars[j] = (chars[j].code xor (xorKey xor SEGMENT_MASK[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                out[index++] = String(chars).intern()
                pos += length
                if (pos >= blob.length) {
                    return index
                }
                length = blob[pos].code
                pos++
            }
        }

        private fun decode(id: Int, salt: Int, key: Int): String {
            // The slot is the low 16 bits of id xor key xor 0x28c4, and it must fall within 0..13
            // for the array accesses below.
            val slot = (id xor key xor 0x28c4) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = PERMUTATION[chars[0].code and 0xff]
                val mixed = salt xor key
                // Both keys are wrapped into 0..255. For example, a low byte of 10 with a shift of
                // 30 gives -20, which becomes 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys. After each character, its key
                // is rotated right by 3 within 8 bits and XORed with the decoded character, so
                // each output depends on every earlier output of the same parity.
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                // Once cached, later calls for the same slot return the stored string without
                // decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
