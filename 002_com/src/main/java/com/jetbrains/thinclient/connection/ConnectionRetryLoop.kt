/*
 * Repeatedly opens a thin-client connection to an endpoint, hands each established connection to a
 * caller-supplied action, and connects again once that action returns. Each attempt gets its own
 * nested lifetime from the caller's lifetime, and it is terminated after a failure or after the
 * action finishes, so one attempt's resources do not outlive it. Connection and HTTP errors end
 * the loop, and an IO error caused by a missing file becomes a timeout. Other errors are retried
 * after a policy delay, with a retry budget counted down only while the state holder reports that
 * retrying is not allowed. Log texts come from a companion that decodes each string on first use
 * and caches it.
 */
package com.jetbrains.thinclient.connection

import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.session.ClientSessionService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.connection.errors.ConnectionFailure
import com.jetbrains.thinclient.connection.errors.ConnectionPresentableException
import com.jetbrains.thinclient.connection.errors.ConnectionTimeoutException
import com.jetbrains.thinclient.connection.errors.RetryExhaustedException
import com.jetbrains.thinclient.connection.settings.RetrySettings
import com.jetbrains.thinclient.connection.state.ConnectionRegistry
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/**
 * Every attempt passes the endpoint, progress window and pin handler to a new
 * ThinClientConnection, and each established connection is given to the action.
 */
@OptIn(kotlin.time.ExperimentalTime::class)
internal class ConnectionRetryLoop(
    private val client: ClientEndpoint,
    private val progressWindow: ConnectionProgressWindow,
    private val pinHandler: SecureWirePinHandler,
    private val action: suspend (ClientConnection) -> Unit,
) {
    /**
     * The loop never returns normally; it ends only by a rethrown or wrapped exception, by an
     * exception from the action, or by cancellation through ensureActive.
     */
    suspend fun run(scope: CoroutineScope, lifetime: Lifetime) {
        val stateHolder = client.stateHolder
        // The budget is read once per run. With a limit of 3, the third counted failure brings it
        // to 0 and throws RetryExhaustedException.
        var remainingRetries = stateHolder.retryLimit()

        // The mark is taken once before the loop, so the logged duration counts from the start of
        // run and includes earlier failed attempts and delays.
        val connectionStartTime = TimeSource.Monotonic.markNow()

        while (true) {
            // This stops before a new attempt if the scope was cancelled, including after an
            // action returns into a cancelled scope.
            scope.ensureActive()

            ConnectionRegistry.stateHolder.setState(ConnectionStateKind.Connecting)

            // Each attempt gets a child lifetime so a failed or finished connection can be torn
            // down without ending the caller's lifetime.
            val nestedLifetime = lifetime.createNested()
            val (connection, clientConnection) = try {
                val connection = ThinClientConnection(nestedLifetime, progressWindow, pinHandler)
                connection to connection.connect(client)
            } catch (e: ConnectionException) {
                throw e
            } catch (e: ErrorHttpResponseException) {
                // An HTTP error response ends the loop with its presentable message instead of
                // being retried.
                throw ConnectionPresentableException(e.presentableMessage)
            } catch (e: Throwable) {
                // The catch-all also receives cancellation, and rechecking here rethrows it so a
                // cancelled scope is never treated as a retryable failure.
                scope.ensureActive()
                if (e is IOException && e.cause is FileNotFoundException) {
                    throw ConnectionTimeoutException()
                }
                // While the state holder allows retrying, the budget is left alone and failures
                // retry without limit.
                if (!stateHolder.canRetry()) {
                    --remainingRetries
                    ThinClientConnection.logger.info(
                        decryptString(-169342440 - 11373, 169342440 + 3074, STRING_KEY.toInt()) + remainingRetries
                    )
                    if (remainingRetries <= 0) {
                        // The exception carries the endpoint's backoff and the configured limit.
                        throw RetryExhaustedException(client.retryBackoff(), stateHolder.retryLimit())
                    }
                }

                // A ConnectionFailure is logged by its message alone, and any other error is
                // logged with its throwable and stack.
                if (e is ConnectionFailure) {
                    ThinClientConnection.logger.warn(
                        decryptString(-169342440 - 11374, 169342440 + 17465, STRING_KEY.toInt()) + e.message +
                            decryptString(-169342440 - 11375, -169342440 - 11399, STRING_KEY.toInt())
                    )
                } else {
                    ThinClientConnection.logger.warn(
                        decryptString(-169342440 - 11376, -169342440 - 30594, STRING_KEY.toInt()),
                        e
                    )
                }
                // The failed attempt is terminated before the wait so its resources are released
                // during the delay.
                nestedLifetime.terminate()
                delay(RetrySettings.retryPolicy().delay())
                continue
            }
            val connectionDuration = connectionStartTime.elapsedNow()
            ThinClientConnection.logger.info(
                decryptString(-169342440 - 11369, -169342440 - 11269, STRING_KEY.toInt()) +
                    connectionDuration.inWholeMilliseconds +
                    decryptString(-169342440 - 11370, 169342440 + 7360, STRING_KEY.toInt())
            )
            // Once a connection succeeds, the session service's reconnecting flag is cleared.
            ClientSessionService.getInstance().setReconnecting(false)

            // coroutineScope waits for every child the action launches, so the nested lifetime is
            // terminated only after all of its work is done.
            coroutineScope {
                action(clientConnection)
            }
            nestedLifetime.terminate()
        }
    }

    private companion object {
        private const val STRING_KEY = 56817953006276L

        private val INIT_KEYS = intArrayOf(73, 83, 18, 123, 76, 2, 33)

        private val SEEDS = intArrayOf(
            41, 130, 148, 157, 84, 183, 163, 57, 11, 66,
            224, 82, 75, 25, 120, 60, 161, 237, 231, 142,
            194, 140, 83, 170, 23, 242, 64, 127, 128, 175,
            115, 98, 30, 88, 164, 155, 172, 221, 10, 0,
            232, 72, 109, 93, 197, 253, 238, 110, 213, 107,
            55, 158, 250, 144, 112, 205, 187, 255, 65, 240,
            21, 223, 154, 159, 44, 63, 203, 28, 131, 6,
            123, 37, 244, 99, 254, 27, 51, 104, 179, 211,
            248, 87, 182, 117, 56, 215, 235, 160, 122, 33,
            34, 178, 141, 100, 85, 198, 29, 219, 13, 184,
            185, 71, 124, 40, 92, 39, 241, 143, 4, 126,
            111, 94, 153, 1, 18, 145, 208, 217, 3, 146,
            165, 67, 245, 168, 191, 49, 180, 174, 46, 132,
            202, 229, 171, 9, 247, 139, 43, 5, 119, 78,
            186, 192, 228, 16, 177, 53, 218, 220, 103, 134,
            90, 252, 249, 156, 113, 162, 189, 190, 227, 89,
            169, 138, 214, 239, 225, 116, 230, 212, 121, 19,
            2, 167, 35, 74, 20, 135, 62, 42, 151, 209,
            236, 70, 226, 26, 118, 59, 52, 176, 102, 7,
            206, 129, 97, 54, 207, 204, 125, 77, 105, 15,
            251, 216, 91, 45, 201, 38, 195, 79, 200, 108,
            166, 181, 137, 14, 196, 136, 199, 173, 76, 234,
            80, 133, 69, 152, 233, 95, 73, 149, 147, 32,
            106, 12, 188, 81, 96, 17, 243, 48, 222, 68,
            24, 101, 193, 47, 114, 50, 86, 210, 36, 58,
            8, 31, 61, 22, 246, 150,
        )

        /**
         * The stored strings are loaded when the companion initializes, and the seven cache slots
         * below are filled lazily by decryptString.
         */
        private val encryptedStrings: Array<String?> = loadStrings()
        private val decryptedStrings = arrayOfNulls<String>(7)

        // Splits the length-prefixed string data into parts and unmasks each part.
        private fun loadStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(7)
            var count = 0
            var data = ""
            var length = data.length
            var partLength = '2'.code
            var offset = -1
            var key = 90
            var firstPass = true
            while (true) {
                offset++
                val chars = data.substring(offset, offset + partLength).toCharArray()
                var j = 0
                do {
                    // Each character is masked with the pass key xor one of the seven INIT_KEYS,
                    // chosen by position modulo 7.
                    chars[j] = (chars[j].code xor (key xor INIT_KEYS[j % 7])).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                offset += partLength
                if (offset < length) {
                    partLength = data[offset].code
                } else if (firstPass) {
                    data = ""
                    length = data.length
                    partLength = 3
                    offset = -1
                    key = 82
                    firstPass = false
                } else {
                    return strings
                }
            }
        }

        // Strings are stored encrypted and decoded once on first use.
        private fun decryptString(id: Int, salt: Int, key: Int): String {
            // The slot index depends only on id and key, so equal arguments always reach the same
            // cached entry.
            val index = (id xor key xor 0x3f6f) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first character selects a seed from SEEDS, and the low and high bytes of
                // salt xor key, each minus that seed, give separate keys for even and odd
                // positions. For example, a low byte of 10 with seed 20 gives -10, which wraps to
                // 246.
                val seed = SEEDS[chars[0].code and 0xff]
                val mixed = salt xor key
                var evenKey = (mixed and 0xff) - seed
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - seed
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Each key is rotated right by 3 within 8 bits and mixed with the
                        // character just decoded, so every character depends on the earlier ones
                        // of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The result is cached, so later calls for this index skip decoding.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }
}
