/*
 * Keeps a TURN allocation and its peer channel bindings alive for as long as a lifetime lasts.
 * Each round waits refreshDelay milliseconds, asks the TurnClient for the active allocation, and
 * skips the round when there is none or its lifetime has ended. Otherwise it refreshes the
 * allocation when that is due and re-binds each peer channel that reports needing it. An error in
 * one round is logged and the loop goes on, while interruption, cancellation or an error outside
 * that inner block ends run. Log messages come from a packed table in the companion, which init
 * fills and decodeString unmasks by index on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.platform.codeWithMe.network.turn.TurnClient.Companion.logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException

/**
 * One instance drives one loop through run, using only the client, lifetime and delay given at
 * construction.
 */
@Suppress("FunctionName", "UNUSED")
private class KeepAliveThreadLoop(
    private val turnClient: TurnClient,
    private val lifetime: Lifetime,
    private val refreshDelay: Long
) {
    suspend fun run() {
        // toInt keeps only the low 32 bits of the literal; every message lookup below passes this
        // same key.
        val stringKey = 134702562398597L.toInt()
        // The running flag belongs to the client, so other code can see that the keep-alive loop
        // has started.
        turnClient.isKeepAliveThreadRunning().set(true)
        logger.info(decodeString(496886370 + 11719, -496886370 - 36883, stringKey))

        try {
            while (lifetime.isAlive) {
                // The wait comes first, so the first refresh happens one full refreshDelay after
                // start; a cancelled coroutine throws out of delay here and lands in the outer
                // catch.
                delay(refreshDelay)

                if (logger.isDebugEnabled) logger.debug(decodeString(496886370 + 11718, -496886370 - 8153, stringKey), null)

                // This call sits outside the inner try, so a throw from it ends the whole loop
                // through the outer catch rather than being retried.
                val allocationInfo = turnClient.getActiveAllocationOrNull()

                if (logger.isDebugEnabled) logger.debug(decodeString(496886370 + 11721, 496886370 + 29184, stringKey) + allocationInfo?.relayedAddress, null)

                if (allocationInfo == null) {
                    logger.info(decodeString(496886370 + 11720, -496886370 - 29644, stringKey))
                    // Skipping only moves on to the next wait, so the loop keeps polling until an
                    // allocation appears.
                    continue
                }

                if (allocationInfo.lifetime.isNotAlive) {
                    logger.info(decodeString(496886370 + 11723, -496886370 - 13517, stringKey))
                    continue
                }

                try {
                    // Inside run, isRefreshRequired is read from allocationInfo.
                    allocationInfo.run {
                        if (isRefreshRequired) {
                            turnClient.refreshAllocation()
                        }
                    }

                    if (logger.isDebugEnabled) logger.debug(decodeString(496886370 + 11722, 496886370 + 38768, stringKey), null)

                    // Each bound channel is checked on its own; channelBind re-sends the binding
                    // for the same channel number to the peer's address over UDP.
                    for (channel in turnClient.socket.peersByChannel.values) {
                        if (channel.isRefreshRequired) {
                            turnClient.channelBind(
                                channel.channelNumber,
                                TransportAddress(channel.peerAddress, Transport.UDP)
                            )
                        }
                    }

                } catch (error: TurnError) {
                    // TurnError is caught before Throwable so it gets its own message; after
                    // either catch the loop goes on to the next wait.
                    logger.error(decodeString(496886370 + 11724, 496886370 + 12991, stringKey) + error.message, error)
                } catch (error: Throwable) {
                    logger.error(decodeString(496886370 + 11711, 496886370 + 9501, stringKey) + error.message, error)
                }
            }
            // Reached only when the lifetime stops being alive at the loop check.
            logger.info(decodeString(496886370 + 11710, 496886370 + 25023, stringKey))
        } catch (e: InterruptedException) {
            // quit
            logger.info(decodeString(496886370 + 11713, 496886370 + 14716, stringKey))
        } catch (e: CancellationException) {
            // quit
            logger.info(decodeString(496886370 + 11712, -496886370 - 20796, stringKey))
        } catch (e: Throwable) {
            // Any other failure outside the inner try ends run after it is logged.
            logger.error(decodeString(496886370 + 11715, -496886370 - 9324, stringKey) + e.message, e)
        }
    }

    private companion object {
        /**
         * encodedStrings is filled by init; decodedStrings caches each decoded entry at the same
         * index, with 14 slots for both.
         */
        private var encodedStrings: Array<String?> = emptyArray()
        private var decodedStrings = arrayOfNulls<String?>(14)

        private val substitutionTable = intArrayOf(
            93, 52, 169, 4, 141, 203, 225, 148, 133, 211,
            37, 50, 38, 118, 55, 192, 49, 132, 0, 186,
            197, 162, 178, 112, 204, 155, 85, 236, 119, 220,
            163, 95, 94, 124, 158, 13, 5, 128, 153, 219,
            105, 56, 121, 34, 74, 190, 126, 107, 223, 75,
            111, 67, 123, 47, 200, 151, 92, 21, 182, 166,
            218, 253, 96, 129, 145, 143, 195, 208, 51, 147,
            242, 171, 120, 160, 15, 206, 125, 42, 230, 40,
            244, 189, 53, 35, 99, 86, 202, 122, 150, 1,
            97, 170, 6, 188, 89, 214, 28, 31, 191, 238,
            29, 212, 76, 241, 70, 252, 173, 117, 221, 243,
            215, 63, 116, 108, 14, 130, 59, 137, 109, 172,
            222, 91, 113, 84, 154, 104, 217, 115, 61, 102,
            167, 57, 73, 2, 136, 235, 11, 247, 248, 36,
            65, 232, 32, 110, 233, 9, 175, 27, 250, 18,
            41, 72, 26, 177, 254, 176, 30, 198, 156, 80,
            240, 17, 103, 152, 180, 134, 161, 25, 246, 181,
            69, 10, 201, 88, 66, 234, 44, 228, 249, 224,
            106, 24, 255, 245, 33, 164, 127, 79, 229, 138,
            114, 209, 149, 131, 87, 43, 78, 71, 12, 174,
            196, 184, 3, 90, 213, 81, 77, 194, 165, 100,
            146, 139, 210, 19, 7, 237, 48, 83, 183, 58,
            82, 60, 193, 62, 54, 187, 39, 68, 46, 23,
            251, 20, 168, 16, 64, 239, 185, 135, 140, 207,
            179, 226, 199, 144, 227, 22, 101, 157, 159, 142,
            216, 98, 231, 8, 205, 45
        )

        // Looks up an entry of the packed string table, unmasks it once and caches the result.
        fun decodeString(id: Int, seed: Int, key: Int): String {
            // The derived index must fall within 0..13, or the array access throws.
            val index = ((id xor key) xor 0xffffc1ac.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val cs = encodedStrings[index]!!.toCharArray()
                // The low byte of the first character selects a shift from the 256-entry table.
                val shift = substitutionTable[cs[0].code and 0xff]
                val mixed = seed xor key
                // The result wraps into 0..255; for example, a low byte of 10 with a shift of 20
                // gives -10, which becomes 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key uses the second byte of the mixed value in the same way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (pos in cs.indices) {
                    val c = cs[pos]
                    if (pos % 2 == 0) {
                        cs[pos] = (c.code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and mixed with the decoded
                        // character, so each character depends on all earlier ones of the same
                        // parity; for example, a key of 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[pos].code) and 0xff
                    } else {
                        cs[pos] = (c.code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[pos].code) and 0xff
                    }
                }
                // Once cached, later calls for this index return at once without decoding again.
                decodedStrings[index] = String(cs).intern()
            }
            return decodedStrings[index]!!
        }

        // Splits the two packed parts into length-prefixed chunks and unmasks each chunk.
        init {
            val strArr = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var length = data.length
            // The first chunk's length is given here; after that, the character just past each
            // chunk holds the next chunk's length.
            var chunkLength = '8'.code
            var partKey = 73
            var inSecondPart = false
            var pos = -1
            while (true) {
                pos++
                val cs = data.substring(pos, pos + chunkLength).toCharArray()
                var j = 0
                // The do-while touches cs[0] before checking the size, so a zero-length chunk
                // would throw.
                do {
                    // Each character is masked with partKey combined with one of seven values
                    // chosen by position, repeating every seven characters.
                    val mask = when (j % 7) {
                        0 -> 41
                        1 -> 65
                        2 -> 99
                        3 -> 118
                        4 -> 90
                        5 -> 98
                        else -> 83
                    }
                    cs[j] = (cs[j].code xor (partKey xor mask)).toChar()
                    j++
                } while (j < cs.size)
                // Chunks are stored in order across both parts; more than 14 in total would
                // overflow strArr.
                strArr[count++] = String(cs).intern()
                pos += chunkLength
                if (pos < length) {
                    chunkLength = data[pos].code
                    continue
                }
                // After the second part runs out, decoding stops; after the first, the same loop
                // starts over on the second part with its own length and key.
                if (inSecondPart) {
                    break
                }
                data = ""
                length = data.length
                chunkLength = '='.code
                partKey = 127
                inSecondPart = true
                pos = -1
            }
            encodedStrings = strArr
            // A fresh cache ensures that no entry decoded before the table was filled can remain.
            decodedStrings = arrayOfNulls(14)
        }
    }
}
