/*
 * Watches a Lux component adapter on a repeating timer and, when drawing operations have piled up
 * with no flush for longer than a configured interval, logs the state of the window's repaint
 * machinery, optionally repairs it and forces a flush. notifyFlush records when the latest flush
 * happened, and inspect measures the gap since then, acts on it and reschedules itself through
 * schedule until the alarm is disposed. System properties read once in the companion initializer
 * control the switches and timings. Every log text and reflective name comes from decryptString,
 * which reads a string table built in that same initializer.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Passes the adapter's disposable to Alarm, so disposing the adapter also disposes this alarm and
 * ends the self-rescheduling loop in inspect.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {

    /**
     * Set at construction, so until the first notifyFlush the gap is measured from when the alarm
     * was created.
     */
    private var lastFlushTime = Instant.now()

    init {
        // With the feature off, no request is ever queued and inspect never runs; otherwise the
        // first check waits flushAwareFirstFlushDelayMs (2000 ms by default) before the regular
        // interval takes over.
        if (flushAwareEnabled) {
            schedule(flushAwareFirstFlushDelayMs)
        }
    }

    /**
     * Only resets the stall timer; no flush happens here.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    private fun inspect() {
        // toInt keeps only the low 32 bits of the long literal.
        val seed = 24836498907378L.toInt()
        // Milliseconds since the last recorded flush; for example, a last flush at 10 000 ms and
        // now at 10 250 ms gives 250, which exceeds the default 100 ms interval.
        val millis = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()
        val drawOperationsCollected = adapter.drawOperationsCollected()

        // All three conditions must hold: the adapter is bound, it has unflushed draw operations,
        // and the gap exceeds the interval. Otherwise the method only reschedules.
        if (adapter.isBound && drawOperationsCollected > 0 && millis > flushAwareIntervalMs) {
            val window = adapter.window
            // The cast throws if the window is not a RootPaneContainer; rootPane itself may still
            // be null, which the let below handles.
            val rootPane = (window as RootPaneContainer).rootPane
            val repaintManager = RepaintManager.currentManager(window)!!

            // Finds a property of the concrete repaint manager class by a name from the string
            // table, makes it accessible and reads it. Only the simple class name of its value is
            // kept. The !! throws if the property is missing or holds null.
            val managerPropertyName = decryptString(1296970724, -1296964178, seed)
            val managerProperty =
                repaintManager::class.memberProperties.firstOrNull { it.name == managerPropertyName } as? KProperty1<Any, *>
            managerProperty?.isAccessible = true
            val managerFieldValue = managerProperty?.get(repaintManager)
            val managerFieldClassName = managerFieldValue!!.javaClass.name.split(".").last()

            // Null when the window has no buffer strategy yet, which recovery treats as something
            // to repair.
            val bufferStrategy = window.bufferStrategy
            val vSyncRequested = SwingUtilities3.isVsyncRequested(window)
            // Null when there is no root pane, the property is missing or its value is not a
            // Boolean.
            val rootPaneFlag = rootPane?.let { pane ->
                val flagPropertyName = decryptString(1296970722, 1296980684, seed)
                val flagProperty =
                    pane::class.memberProperties.firstOrNull { it.name == flagPropertyName } as? KProperty1<Any, *>
                flagProperty?.isAccessible = true
                flagProperty?.get(pane) as? Boolean
            }

            if (flushAwareInformEnabled) {
                // The extra marker is included in the warning only when forced flushing is on.
                val forcedText = if (flushAwareForceFlush) decryptString(1296970723, -1296978078, seed) else ""
                // One warning interleaves table fragments with the gap, pending draw count, forced
                // marker, manager class name, buffer strategy, vsync flag and root pane flag;
                // trimIndent then strips common indentation.
                logger.warn(
                    (decryptString(1296970720, 1296986703, seed) + millis +
                        decryptString(1296970721, 1296982729, seed) + drawOperationsCollected +
                        decryptString(1296970734, -1296966907, seed) + forcedText +
                        decryptString(1296970735, 1296989143, seed) + managerFieldClassName +
                        decryptString(1296970732, 1296983472, seed) + bufferStrategy +
                        decryptString(1296970733, 1296972019, seed) + vSyncRequested +
                        decryptString(1296970730, 1296977819, seed) + rootPaneFlag +
                        decryptString(1296970731, 1296973297, seed)).trimIndent()
                )
            }

            // Each repair step logs first and then acts only when its check fails, so on a healthy
            // window recovery produces just the log lines.
            if (flushAwareAutoRecovery) {
                logger.info(decryptString(1296970728, 1296975471, seed))
                logger.info(decryptString(1296970729, -1296978713, seed))
                // When the manager field holds an instance of another class, a new object of a
                // class named in the table is built through its no-argument constructor, made
                // accessible, and written into the repaint manager with setField.
                if (managerFieldClassName != decryptString(1296970742, 1296973131, seed)) {
                    logger.info(decryptString(1296970743, 1296960655, seed))
                    val constructor = Class.forName(decryptString(1296970740, -1296986399, seed)).getDeclaredConstructor()
                    constructor.isAccessible = true
                    val replacement = constructor.newInstance()
                    setField(repaintManager, decryptString(1296970741, 1296980809, seed), replacement)
                }
                logger.info(decryptString(1296970738, -1296969386, seed))
                // Creates a strategy with two buffers only when none exists.
                if (bufferStrategy == null) {
                    logger.info(decryptString(1296970739, 1296975140, seed))
                    window.createBufferStrategy(2)
                }
                logger.info(decryptString(1296970736, -1296969463, seed))
                // Turns on the vsync request through SwingUtilities3 only when it was not already
                // requested.
                if (!vSyncRequested) {
                    logger.info(decryptString(1296970737, -1296989261, seed))
                    SwingUtilities3.setVsyncRequested(window, true)
                }
                logger.info(decryptString(1296970750, 1296976444, seed))
                // Only an explicit false triggers the write; null, meaning the flag could not be
                // read, leaves the root pane untouched.
                if (rootPaneFlag == false) {
                    logger.info(decryptString(1296970751, 1296974728, seed))
                    setField(rootPane, decryptString(1296970748, 1296964646, seed), true)
                }
            }

            // Runs whether or not recovery ran, as long as the stall conditions above held.
            if (flushAwareForceFlush) {
                adapter.flush()
            }
        }

        // Rescheduling after every inspection, stalled or not, keeps the check periodic; the
        // disposal check stops new requests once the alarm is gone.
        if (!isDisposed) {
            schedule(flushAwareIntervalMs)
        }
    }

    /**
     * ModalityState.any() lets the check run even while a modal dialog is open.
     */
    private fun schedule(delayMs: Int) {
        addRequest(::inspect, delayMs, ModalityState.any())
    }

    companion object {

        // Lookup table deriving the initial per-string key from the first masked character
        private val KEY_SUBSTITUTION = intArrayOf(
            194, 230, 251, 129, 66, 50, 218, 56, 146, 228,
            51, 61, 128, 102, 167, 32, 174, 28, 95, 3,
            204, 200, 138, 180, 44, 216, 121, 213, 237, 118,
            42, 147, 136, 26, 227, 211, 65, 49, 231, 225,
            183, 133, 140, 79, 35, 244, 115, 212, 63, 242,
            47, 39, 99, 209, 76, 217, 135, 89, 186, 33,
            172, 124, 205, 246, 171, 239, 94, 178, 38, 197,
            10, 5, 104, 163, 224, 92, 240, 31, 159, 181,
            70, 14, 20, 111, 192, 40, 234, 148, 110, 75,
            127, 153, 86, 37, 62, 249, 151, 91, 189, 84,
            134, 43, 236, 191, 113, 27, 195, 139, 254, 222,
            173, 169, 243, 214, 208, 206, 82, 176, 123, 9,
            142, 17, 119, 226, 168, 21, 126, 41, 36, 131,
            245, 152, 188, 185, 0, 220, 85, 238, 156, 96,
            22, 30, 54, 69, 223, 24, 53, 164, 87, 105,
            193, 247, 103, 109, 78, 233, 106, 198, 144, 120,
            93, 196, 210, 252, 13, 199, 71, 18, 162, 229,
            235, 101, 80, 184, 179, 132, 12, 165, 7, 150,
            154, 125, 175, 34, 160, 170, 155, 45, 117, 83,
            77, 107, 145, 232, 48, 23, 116, 55, 177, 215,
            67, 6, 122, 98, 255, 64, 68, 190, 158, 25,
            16, 187, 253, 8, 157, 73, 90, 207, 161, 46,
            4, 202, 57, 248, 1, 112, 182, 29, 97, 52,
            72, 59, 74, 166, 108, 141, 2, 58, 221, 15,
            114, 143, 203, 88, 250, 149, 11, 137, 241, 19,
            100, 130, 60, 219, 201, 81
        )

        // Repeating mask applied to each packed chunk while unpacking the string table
        private val CHUNK_MASK = intArrayOf(42, 76, 35, 122, 69, 67, 42)

        /**
         * Filled once by the initializer; decryptString reads it through a 16-bit slot derived
         * from its arguments.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache with the same 40 slots, so each entry is unmasked only once.
         */
        private val decryptedStrings = arrayOfNulls<String>(40)

        private val FLUSH_AWARE_ENABLED_KEY: String
        private val FLUSH_AWARE_INFORM_KEY: String
        private val FLUSH_AWARE_INTERVAL_KEY: String
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY: String
        private val FLUSH_AWARE_FORCE_FLUSH_KEY: String
        private val FLUSH_AWARE_AUTO_RECOVERY: String

        /**
         * Read once when the class loads, so later changes to the properties have no effect.
         * Defaults: every switch true, an interval of 100 ms and a first delay of 2000 ms.
         */
        private val flushAwareEnabled: Boolean
        private val flushAwareInformEnabled: Boolean
        private val flushAwareIntervalMs: Int
        private val flushAwareFirstFlushDelayMs: Int
        private val flushAwareForceFlush: Boolean
        private val flushAwareAutoRecovery: Boolean

        private val logger: Logger

        init {
            // Unpack two blobs of length-prefixed, masked chunks into the string table
            val table = arrayOfNulls<String>(40)
            var count = 0
            var blob = ""
            var mask = 26
            var chunkLength = 7
            var offset = -1
            var lastBlob = false
            // Each chunk's characters are XORed with the current mask combined with CHUNK_MASK
            // cycling over seven positions. The character after a chunk gives the next chunk's
            // length. When the first blob runs out, the loop switches once to the second blob with
            // a new mask and length, and it stops when that blob ends.
            while (true) {
                offset++
                val chars = blob.substring(offset, offset + chunkLength).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (mask xor CHUNK_MASK[i % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < blob.length) {
                    chunkLength = blob[offset].code
                } else if (!lastBlob) {
                    blob = ""
                    chunkLength = 25
                    offset = -1
                    mask = 82
                    lastBlob = true
                } else {
                    break
                }
            }
            encryptedStrings = table

            val seed = 106556640906969L.toInt()
            FLUSH_AWARE_ENABLED_KEY = decryptString(1497701871, -1497694830, seed)
            FLUSH_AWARE_INFORM_KEY = decryptString(1497701870, -1497719921, seed)
            FLUSH_AWARE_INTERVAL_KEY = decryptString(1497701865, 1497699736, seed)
            FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(1497701864, 1497716139, seed)
            FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(1497701867, 1497716303, seed)
            FLUSH_AWARE_AUTO_RECOVERY = decryptString(1497701866, 1497716973, seed)

            // An absent property keeps the default. A present value other than "true" in any
            // letter case turns a switch off, and a non-numeric value for a millisecond setting
            // falls back to its default.
            flushAwareEnabled = System.getProperty(decryptString(1497701846, -1497724397, seed))?.toBoolean() ?: true
            flushAwareInformEnabled = System.getProperty(decryptString(1497701841, -1497720830, seed))?.toBoolean() ?: true
            flushAwareIntervalMs = System.getProperty(decryptString(1497701840, -1497722796, seed))?.toIntOrNull() ?: 100
            flushAwareFirstFlushDelayMs = System.getProperty(decryptString(1497701843, 1497701006, seed))?.toIntOrNull() ?: 2000
            flushAwareForceFlush = System.getProperty(decryptString(1497701842, -1497700011, seed))?.toBoolean() ?: true
            flushAwareAutoRecovery = System.getProperty(decryptString(1497701869, -1497715987, seed))?.toBoolean() ?: true

            logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)
        }

        // Unmasks a table entry on first use with two alternating rolling byte keys and caches the result
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // XORs index, seed and a fixed constant and keeps the low 16 bits, so the same index
            // and seed always reach the same slot and later calls hit the cache.
            val slot = (index xor seed xor 0xffffd314.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first stored character selects a substitution value that is
                // subtracted from both starting keys.
                val shift = KEY_SUBSTITUTION[chars[0].code and 0xff]
                val mixed = key xor seed
                // The even key starts from the low byte of key xor seed and the odd key from its
                // second byte. A negative result wraps by adding 256; for example, 16 minus a
                // shift of 40 gives -24, which becomes 232.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character, its key is
                // rotated right by 3 within 8 bits and XORed with the just-unmasked character; a
                // key of 1 rotates to 32. Each output therefore depends on all earlier characters
                // of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interned and cached, so repeated lookups return the same String instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }

    }

}
