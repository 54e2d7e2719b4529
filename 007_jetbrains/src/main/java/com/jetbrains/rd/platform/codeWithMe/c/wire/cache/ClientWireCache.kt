/*
 * Keeps one WireEntry per ClientId in a concurrent map and evicts entries from two optional
 * background loops on the IO dispatcher: one removes entries idle longer than the timeout, the
 * other removes entries whose session size exceeds the size limit. register ties each map entry to
 * the entry's state lifetime, so the entry leaves the map when that lifetime ends; touchClient and
 * updateLastAccess refresh the idle clock, and clearEntry sets it to null, which exempts the entry
 * from both checks. Every removal through removeEntry drops the map entry and then runs
 * ProcessRemoval on the EDT. With autoStart set, a timeout must be supplied or the constructor
 * throws.
 */
package com.jetbrains.rd.platform.codeWithMe.c.wire.cache

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.config.registry.values.TimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.join.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.bracketIfAlive
import com.jetbrains.rd.util.threading.coroutines.launch
import org.jetbrains.annotations.TestOnly
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.time.toJavaDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.time.delay

/**
 * Keeps a wire entry per client and removes entries that stay idle past the timeout
 * or grow past the size limit.
 */
class ClientWireCache(
    private val lifetime: Lifetime,
    private val monitorHeartbeat: Boolean = true,
    private val autoStart: Boolean = false,
    private val timeout: Duration? = null,
    private val delay: Duration? = null,
    private val sizeLimit: Long? = null,
) {

    /**
     * The getter has no fallback: checkNotNull throws IllegalStateException, with a message
     * produced by decrypt, whenever timeout is null, so only read it on paths where timeout is
     * known to be set.
     */
    private val timeoutOrDefault: Duration
        get() = checkNotNull(timeout) {
            decrypt(1536926820 + (-8099).toChar().code, 1537057890 - (-1486).toChar().code, 113312585156471L.toInt())
        }
    /**
     * Falls back to the registry delay, converting the Kotlin Duration to java.time.Duration on
     * each read; each loop reads it once when it is launched, so later registry changes do not
     * reach a loop that is already running.
     */
    private val delayOrDefault: Duration get() = delay ?: TimeoutSettings.delaySetting().value().toJavaDuration()
    /**
     * A null sizeLimit makes every read consult the registry, so the size check compares against
     * the current registry value on each pass.
     */
    private val sizeLimitOrDefault: Long get() = sizeLimit ?: TimeoutSettings.sizeLimitSetting().value()

    /**
     * A ConcurrentHashMap lets the IO-dispatcher loops iterate and remove while callers on other
     * threads register and look up entries; register enforces one entry per ClientId through
     * putIfAbsent.
     */
    private val entries = ConcurrentHashMap<ClientId, WireEntry>()

    init {
        val key = 10271679341259L
        // The debug lambda builds the configuration text only when debug logging is enabled; a
        // null timeout or delay appears as the text null.
        LOG.debug {
            decrypt(1882427340 + 20910, -1882427340 - 28273, key.toInt()) + monitorHeartbeat +
                decrypt(1882427340 + 20909, -1882427340 - 6458, key.toInt()) + autoStart +
                decrypt(1882427340 + 20908, 1882427340 + 25271, key.toInt()) + timeout?.let { Formats.formatDuration(it) } +
                decrypt(1882427340 + 20915, -1882427340 - -1352, key.toInt()) + delay?.let { Formats.formatDuration(it) } +
                decrypt(1882427340 + 20914, 1882427340 + 23965, key.toInt()) + sizeLimit
        }
        // The shutdown message is tied to the cache's own lifetime and not to any entry lifetime.
        lifetime.onTermination(::logShutdown)

        if (autoStart) {
            // Read only for its null check, so autoStart without a timeout throws
            // IllegalStateException here, before the expiry loop is launched.
            timeoutOrDefault
            // The expiry loop exists only when autoStart is set; otherwise idle entries are
            // removed only when checkAllEntries is called directly.
            lifetime.launch(Dispatchers.IO) { runPeriodicEntryCheck(lifetime, delayOrDefault) }
        }
        // The size loop is governed by monitorHeartbeat alone, which defaults to true, so size
        // eviction runs even when autoStart is false.
        if (monitorHeartbeat) {
            lifetime.launch(Dispatchers.IO) { runPeriodicClientCheck(lifetime, delayOrDefault) }
        }
    }

    /* Get and Set */

    fun size(): Int = entries.size

    /**
     * The lookup result is logged at info level on every call, and the boolean is returned
     * unchanged.
     */
    fun containsClient(id: ClientId): Boolean = entries.containsKey(id).also {
        val key = 49259864748487L
        LOG.info(
            decrypt(-884853570 - -(-16960).toChar().code, 884853570 - (-28258).toChar().code, key.toInt()) + id.value +
                decrypt(-884853570 - -(-16961).toChar().code, 884853570 - 23471, key.toInt()) + it
        )
    }
    /**
     * Throws IllegalStateException for an unknown id; use findEntry when absence is an expected
     * outcome.
     */
    fun getEntry(id: ClientId): WireEntry = findEntry(id) ?: error(
        decrypt(-1070186550 - -31884, -1070186550 - -(-26625).toChar().code, 65718364749802L.toInt()) + id.value +
            decrypt(-1070186550 - -31885, 1070186550 - (-29797).toChar().code, 65718364749802L.toInt())
    )
    /**
     * Returns null for an unknown id and logs every lookup, so the hot paths that call it
     * (touchClient, getOrCreate) each produce an info line.
     */
    fun findEntry(id: ClientId): WireEntry? = entries[id].also {
        LOG.info(
            decrypt(-276950910 + -(-25896).toChar().code, -276950910 + -(-23888).toChar().code, 10973918459412L.toInt()) + id.value +
                decrypt(-276950910 + -(-25897).toChar().code, -276950910 + -(-23821).toChar().code, 10973918459412L.toInt()) + it
        )
    }
    /**
     * Builds a new list from a weakly consistent pass over the map, so entries added or removed
     * during the call may or may not appear.
     */
    fun filterEntries(predicate: (ClientId, WireEntry) -> Boolean): List<WireEntry> =
        entries.filter { (id, entry) -> predicate(id, entry) }.values.toList()

    /**
     * Separates three outcomes in the log: no entry, an entry whose session has no transport info,
     * and a found transport info; the caller gets null in the first two cases.
     */
    fun findClientState(clientId: ClientId): TransportInfo? {
        val key = 85905947040046L
        LOG.info(decrypt(1988856180 - (-4379).toChar().code, 1988856180 - (-17036).toChar().code, key.toInt()) + clientId.value)

        val entry = findEntry(clientId)
        // The chain yields null both when the entry is absent and when transportInfo() returns
        // null; the checks below decide which case was hit.
        val result = entry?.state()?.session()?.transportInfo()

        // Must be tested before result, since the second log line below dereferences entry.
        if(entry == null) {
            LOG.info(
                decrypt(1988856180 - (-4376).toChar().code, -1988856180 - -(-9103).toChar().code, key.toInt()) + clientId.value +
                    decrypt(1988856180 - (-4377).toChar().code, 1988856180 - (-25316).toChar().code, key.toInt())
            )
            return null
        }

        if(result == null) {
            LOG.info(decrypt(1988856180 - (-4374).toChar().code, -1988856180 - -(-14004).toChar().code, key.toInt()) + entry.state().session().name)
            return null
        }

        LOG.info(decrypt(1988856180 - (-4375).toChar().code, 1988856180 - (-24738).toChar().code, key.toInt()) + clientId.value)

        return result
    }

    /**
     * The lookup and the insert are separate steps: if another caller registers the same id in
     * between, register's putIfAbsent finds that entry and throws instead of returning it.
     */
    fun getOrCreate(id: ClientId, create: () -> WireEntry): WireEntry = findEntry(id) ?: run {
        val entry = create()
        register(id, entry)
        entry
    }

    fun getAllEntries(): List<WireEntry> = entries.values.toList()

    /* State */

    /**
     * Add an entry to the cache.
     */
    fun register(id: ClientId, entry: WireEntry) {
        val key = 20492335833746L
        // Computed once and reused in both the before and after log lines.
        val message = entry.state().session().getStateMessage()
        LOG.info(
            decrypt(-1046856090 - -8917, 1046856090 - 9438, key.toInt()) + message +
                decrypt(-1046856090 - -8914, 1046856090 - 10238, key.toInt()) + id.value +
                decrypt(-1046856090 - -8915, -1046856090 - -8449, key.toInt())
        )

        // bracketIfAlive runs the first block only while the entry's state lifetime is alive and
        // runs the second block when that lifetime terminates, so the map entry lasts no longer
        // than the state lifetime; if that lifetime has already ended, the entry is not added.
        entry.state().stateLifetime().lifetime.bracketIfAlive(
            {
                val openKey = 38442169406476L
                // putIfAbsent makes the duplicate check and the insert a single atomic step; a
                // duplicate throws IllegalStateException from inside the opening block, leaving
                // the earlier entry in place.
                val existing = entries.putIfAbsent(id, entry)
                if (existing != null) {
                    error(
                        decrypt(2082833370 + 5143, -2082833370 - 18832, openKey.toInt()) + id.value +
                            decrypt(2082833370 + 5144, 2082833370 + 15250, openKey.toInt()) + existing.state().session().getStateMessage() +
                            decrypt(2082833370 + 5145, -2082833370 - 6430, openKey.toInt())
                    )
                }
            },
        ) {
            val closeKey = 82259859221518L
            // Removes by the client id given to register; if removeEntry has already removed the
            // mapping, this does nothing.
            entries.remove(id)
            LOG.info(
                decrypt(1649384880 + 4610, 1649384880 + 9853, closeKey.toInt()) + id.value +
                    decrypt(1649384880 + 4670, -1649384880 - -5874, closeKey.toInt())
            )
        }

        // Reached only when the opening block did not throw; a duplicate id propagates the
        // exception and this line never runs.
        LOG.info(
            decrypt(-1046856090 - -8920, -1046856090 - 12476, key.toInt()) + message +
                decrypt(-1046856090 - -8921, 1046856090 - 11624, key.toInt()) + id.value +
                decrypt(-1046856090 - -8918, -1046856090 - -14716, key.toInt())
        )
    }

    /**
     * Remove an entry from the cache.
     */
    fun unregister(id: ClientId) {
        LOG.info(decrypt(-851168580 - -(-20353).toChar().code, 851168580 - (-30626).toChar().code, 23915229044884L.toInt()) + id.value)
        // getEntry throws for an unknown id, so unlike removeClient this fails when the id is not
        // registered.
        removeEntry(getEntry(id))
    }

    /**
     * Clears the entry's last access time.
     */
    fun clearEntry(entry: WireEntry) {
        val key = 75125330385139L
        LOG.info(
            decrypt(-2057405790 - 24373, -2057405790 - 27601, key.toInt()) + entry.state().session().getStateMessage() +
                decrypt(-2057405790 - 24362, 2057405790 + 24249, key.toInt())
        )
        // A null last access means isExpired returns false and the size check returns early, so a
        // cleared entry is exempt from both evictions until updateLastAccess stores a time again.
        entry.setLastAccess(null)
    }

    /**
     * Remove an entry from the cache.
     */
    private fun removeEntry(entry: WireEntry) {
        val key = 11903232662577L
        // The state is captured before the launch so ProcessRemoval receives the state of the
        // entry being removed.
        val state = entry.state()
        // The key used is the session's lifetimeId and not a caller-supplied ClientId; removed is
        // the value that was mapped to it, or null if no mapping existed.
        val removed = entries.remove(state.session().lifetimeId())

        LOG.info(
            decrypt(-1878233100 + -(-28589).toChar().code, -1878233100 + -(-14875).toChar().code, key.toInt()) + state.session().getStateMessage() +
                decrypt(-1878233100 + -(-28588).toChar().code, -1878233100 - 30241, key.toInt()) + entry.state().session().lifetimeId().value
        )

        // Runs on the EDT with ModalityState.any(), so the removal work is not held back by an
        // open modal dialog; the coroutine is bound to the cache's lifetime, not the entry's.
        lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            ProcessRemoval(state, removed)
        }
    }

    /**
     * Removes the client's entry if there is one.
     */
    fun removeClient(id: ClientId) {
        val key = 111751099247595L
        LOG.info(decrypt(-345107310 + -(-21478).toChar().code, 345107310 + (-26475).toChar().code, key.toInt()) + id.value)
        // Absence is only logged here; unlike unregister, an unknown id is not an error.
        val entry = findEntry(id)
        LOG.info(
            decrypt(-345107310 + -(-21445).toChar().code, -345238380 - -(-4300).toChar().code, key.toInt()) + id.value +
                decrypt(-345107310 + -(-21485).toChar().code, 345107310 + (-12383).toChar().code, key.toInt()) + (entry != null)
        )
        if (entry != null) removeEntry(entry)
    }

    /* Touch */

    fun touchClient(id: ClientId) {
        val key = 83393171230412L
        LOG.info(
            decrypt(-2086241190 - -4351, -2086241190 - -4458, key.toInt()) + id.value +
                decrypt(-2086241190 - -4352, 2086241190 - 14540, key.toInt())
        )
        // Only an existing entry is refreshed; an unknown id is logged and no entry is created.
        val entry = findEntry(id)
        if(entry != null) {
            updateLastAccess(entry)
        } else {
            LOG.info(
                decrypt(-2086241190 - -4374, -2086241190 - -27285, key.toInt()) + id.value +
                    decrypt(-2086241190 - -4353, -2086241190 - -20093, key.toInt())
            )
        }
    }

    /* Update access */

    /**
     * Records the current time as the entry's last access.
     */
    fun updateLastAccess(entry: WireEntry) {
        val key = 97447999203584L
        val arguments = ReflectionHelper.callArguments()
        // The timestamp source is a static method that ReflectionHelper resolves from the two
        // constants and invokes with its prepared arguments; the result is treated as epoch
        // milliseconds.
        val method = ReflectionHelper.resolveMethod(7550782494815093709L, key)
        val timestamp = try {
            method.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            // Unwrapping the InvocationTargetException makes the callee's own exception reach the
            // caller instead of the reflection wrapper.
            throw e.targetException
        }
        val state = entry.state().session().getStateMessage()
        // The system-zone date text serves only the log line; the stored value remains the raw
        // millisecond count.
        val time = dateFormatter.withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(timestamp))
        LOG.info(
            decrypt(513794400 + 2361, 513794400 - 10525, key.toInt()) + state +
                decrypt(513794400 + 2362, 513794400 - 15296, key.toInt()) + time +
                decrypt(513794400 + 2363, 513794400 - 12698, key.toInt()) + timestamp
        )
        // This is the value isExpired adds the timeout to and the value the size check tests for
        // null.
        entry.setLastAccess(timestamp)
    }

    fun resetClient(id: ClientId) {
        // Does nothing for an unknown id.
        findEntry(id)?.let(::clearEntry)
    }

    /**
     * Goes through getEntry, so an unknown id throws instead of returning false.
     */
    @TestOnly
    fun checkExpiredForTest(id: ClientId): Boolean = isExpired(id)

    /* Checks */

    fun checkAllEntries() {
        LOG.debug { decrypt(430171740 - 132, -430171740 - -2150, 107914918127184L.toInt()) + entries.size }
        // Iterating the live values while checkEntry removes entries is allowed because
        // ConcurrentHashMap iterators are weakly consistent and do not throw
        // ConcurrentModificationException.
        entries.values.forEach(::checkEntry)
    }

    private fun checkAllClients() {
        LOG.debug {
            decrypt(-923519220 + -(-5018).toChar().code, -923519220 + -(-8676).toChar().code, 60667336640812L.toInt()) + entries.size
        }
        // Runs the size check and not the expiry check, despite the method name.
        entries.values.forEach(::checkAllClientsAction)
    }

    /**
     * Removes the entry once it has been idle longer than the timeout.
     */
    private fun checkEntry(entry: WireEntry) {
        val key = 18314121663903L
        val state = entry.state().session().getStateMessage()
        LOG.debug {
            decrypt(-381151560 - -(-16565).toChar().code, -381151560 - -28518, key.toInt()) + state +
                decrypt(-381151560 - -(-16566).toChar().code, -381151560 - -(-16039).toChar().code, key.toInt())
        }

        // The log below formats timeoutOrDefault, which cannot throw here because isExpired
        // returns true only when timeout is non-null.
        if (isExpired(entry)) {
            LOG.info(
                decrypt(-381151560 - -(-16567).toChar().code, -381151560 - -(-21243).toChar().code, key.toInt()) + state +
                    decrypt(-381151560 - -(-16537).toChar().code, -381151560 - -(-32765).toChar().code, key.toInt()) +
                    Formats.formatDuration(timeoutOrDefault) +
                    decrypt(-381151560 - -(-16538).toChar().code, 381151560 - (-11943).toChar().code, key.toInt())
            )
            // Eviction goes through removeEntry, so ProcessRemoval runs for the expired entry.
            removeEntry(entry)
        } else {
            LOG.debug {
                decrypt(-381151560 - -(-16567).toChar().code, -381151560 - -(-21243).toChar().code, key.toInt()) + state +
                    decrypt(-381151560 - -(-16568).toChar().code, -381151560 - -31579, key.toInt())
            }
        }
    }

    /**
     * Removes the entry once its size exceeds the size limit.
     */
    private fun checkAllClientsAction(entry: WireEntry) {
        val key = 165244904041L
        val state = entry.state().session().getStateMessage()
        LOG.debug {
            decrypt(-2036172450 - -10393, -2036172450 - -15085, key.toInt()) + state +
                decrypt(-2036172450 - -10381, -2036172450 - -(-31814).toChar().code, key.toInt())
        }
        // An entry without a last access time is skipped, so clearEntry also suspends size
        // eviction.
        if (entry.lastAccess() == null) {
            LOG.debug {
                decrypt(-2036172450 - -10393, -2036172450 - -15085, key.toInt()) + state +
                    decrypt(-2036172450 - -10380, -2036172450 - -6532, key.toInt())
            }
            return
        }
        val size = entry.state().session().sizeBytes()
        // A size equal to the limit is kept; with a limit of 104857600 bytes, an entry of
        // 104857600 stays and one of 104857601 is removed.
        if (size <= sizeLimitOrDefault) {
            LOG.debug {
                decrypt(-2036172450 - -10393, -2036172450 - -15085, key.toInt()) + state +
                    decrypt(-2036172450 - -10383, 2036172450 - 26325, key.toInt()) + formatBytes(size) +
                    decrypt(-2036172450 - -10382, 2036172450 - 14512, key.toInt()) + formatBytes(sizeLimitOrDefault)
            }
            return
        }
        LOG.info(
            decrypt(-2036172450 - -10393, -2036172450 - -15085, key.toInt()) + state +
                decrypt(-2036172450 - -10385, 2036172450 - 19573, key.toInt()) + formatBytes(size) +
                decrypt(-2036172450 - -10384, 2036172450 - 7298, key.toInt()) + formatBytes(sizeLimitOrDefault)
        )
        removeEntry(entry)
    }

    /**
     * getEntry throws for an unknown id.
     */
    private fun isExpired(id: ClientId): Boolean = isExpired(getEntry(id))

    private fun isExpired(entry: WireEntry): Boolean {
        val key = 107409675773326L
        val state = entry.state().session().getStateMessage()
        LOG.debug {
            decrypt(-1133624430 - -8830, -1133624430 - -12314, key.toInt()) + state +
                decrypt(-1133624430 - -8816, 1133624430 + 9928, key.toInt())
        }
        // The raw field is tested and not timeoutOrDefault, so a cache built without a timeout
        // never expires entries and the getter's exception is never reached.
        if (timeout == null) {
            LOG.debug {
                decrypt(-1133624430 - -8830, -1133624430 - -12314, key.toInt()) + state +
                    decrypt(-1133624430 - -8817, 1133624430 - 1600, key.toInt())
            }
            return false
        }
        val lastAccessMillis = entry.lastAccess()
        // An entry that was never touched, or was cleared, never expires.
        if (lastAccessMillis == null) {
            LOG.info(
                decrypt(-1133624430 - -8830, -1133624430 - -12314, key.toInt()) + state +
                    decrypt(-1133624430 - -8814, -1133624430 - 14513, key.toInt())
            )
            return false
        }
        // With lastAccess 1000000 and a 30-second timeout, expiry is 1030000; at now 1010000 the
        // entry has 20 seconds left.
        val expiry = lastAccessMillis + timeoutOrDefault.toMillis()
        val arguments = ReflectionHelper.callArguments()
        // The current time comes from a second static method resolved the same way; it is compared
        // directly with lastAccess, so both must use the same millisecond base.
        val method = ReflectionHelper.resolveMethod(-1997348921638088893L, key)
        val now = try {
            method.invoke(null, *arguments) as Long
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // now equal to expiry counts as expired.
        if (now < expiry) {
            // Integer division truncates: 20000 ms left gives 20 seconds and 0 minutes, and 125999
            // ms gives 125 seconds and 2 minutes.
            val secondsLeft = (expiry - now) / 1000
            val minutesLeft = secondsLeft / 60
            LOG.debug {
                decrypt(-1133624430 - -8830, -1133624430 - -12314, key.toInt()) + state +
                    decrypt(-1133624430 - -8815, 1133624430 + 9963, key.toInt()) + secondsLeft +
                    decrypt(-1133624430 - -8940, 1133624430 + 14107, key.toInt()) + minutesLeft +
                    decrypt(-1133624430 - -8941, 1133624430 + 16556, key.toInt())
            }
            return false
        }
        LOG.info(
            decrypt(-1133624430 - -8830, -1133624430 - -12314, key.toInt()) + state +
                decrypt(-1133624430 - -8938, 1133624430 - 2275, key.toInt()) + entry
        )
        return true
    }

    /* Formatting */

    private fun formatBytes(byteSize: Long): String {
        val key = 28907985004339L
        // Produces the raw byte count followed by the whole-megabyte value, each joined to decoded
        // text fragments.
        return byteSize.toString() +
            decrypt(1439935020 - (-15005).toChar().code, -1439935020 - -(-1379).toChar().code, key.toInt()) + toMegabytes(byteSize) +
            decrypt(1439935020 - (-15004).toChar().code, 1439935020 - (-3702).toChar().code, key.toInt())
    }

    /**
     * Binary megabytes, truncated: 5767168 bytes gives 5, and anything under 1048576 bytes gives
     * 0.
     */
    private fun toMegabytes(byteSize: Long): Long = byteSize / 1024L / 1024L

    private fun logShutdown() =
        LOG.info(decrypt(-1551606660 - -(-26124).toChar().code, -1551606660 - -26184, 111082290771340L.toInt()))

    /* run */

    private suspend fun runPeriodicClientCheck(lifetime: Lifetime, delay: Duration = delayOrDefault) =
        runRepeatedly(lifetime, delay, decrypt(1035059790 - 29514, -1035059790 - -(-28919).toChar().code, 118810645286128L.toInt())) {
            checkAllClients()
        }

    /**
     * Launched from init only when autoStart is set, after the timeout check has passed.
     */
    private suspend fun runPeriodicEntryCheck(lifetime: Lifetime, delay: Duration = delayOrDefault) =
        runRepeatedly(lifetime, delay, decrypt(-1083948900 - 19079, -1083948900 - 24389, 98574878406118L.toInt())) {
            checkAllEntries()
        }

    @Suppress("SameParameterValue")
    private suspend fun runRepeatedly(lifetime: Lifetime, delay: Duration, moniker: String, action: () -> Unit) {
        val key = 35770633293734L
        LOG.info(
            decrypt(-2145615900 + -(-3183).toChar().code, 2145615900 + (-6324).toChar().code, key.toInt()) + moniker +
                decrypt(-2145615900 + -(-3180).toChar().code, -2145615900 + -(-22617).toChar().code, key.toInt()) + delay
        )
        // Both conditions are tested before each pass, so the action runs first and the delay
        // follows, and a terminated lifetime stops the loop at the next pass.
        while (lifetime.isAlive && coroutineContext.isActive) {
            try {
                action()
                delay(delay)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Throwable) {
                LOG.error(
                    decrypt(-2145615900 + -(-3181).toChar().code, 2145615900 + (-1403).toChar().code, key.toInt()) + moniker +
                        decrypt(-2145615900 + -(-3194).toChar().code, 2145615900 + (-22282).toChar().code, key.toInt()) + ex.message,
                    ex
                )
                delay(delay)
            }
        }
    }

    companion object {
        /**
         * These accessors give code in the same module the private lifetime, the effective delay
         * and both loops without making them public.
         */
        internal fun getLifetime2(cache: ClientWireCache): Lifetime = cache.lifetime
        internal fun getDelay(cache: ClientWireCache): Duration = cache.delayOrDefault
        internal suspend fun runPeriodicEntryCheck(cache: ClientWireCache, lifetime: Lifetime, delay: Duration) = cache.runPeriodicEntryCheck(lifetime, delay)
        internal suspend fun runPeriodicClientCheck(cache: ClientWireCache, lifetime: Lifetime, delay: Duration) = cache.runPeriodicClientCheck(lifetime, delay)

        /**
         * Filled once when the companion is initialised; decodedStrings caches decrypt results
         * slot by slot and has the same 82 slots.
         */
        private val encodedStrings: Array<String?> = decodeStringTable()
        private val decodedStrings = arrayOfNulls<String>(82)

        /**
         * DateTimeFormatter is immutable, so one shared instance serves every call; withZone
         * returns a new formatter and leaves this one unchanged.
         */
        private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern(
            decrypt(-1445964240 - -(-4521).toChar().code, 1445964240 - (-20869).toChar().code, 12731728971622L.toInt())
        )

        // Splits the packed data into length-prefixed chunks and unmasks each one.
        private fun decodeStringTable(): Array<String?> {
            // The data holds consecutive chunks, each preceded by one character whose code gives
            // the chunk's length; the first chunk's length is preset, because the starting offset
            // of -1 is advanced to 0 before the first read.
            val table = arrayOfNulls<String>(82)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = '\b'.code
            var offset = -1
            var seed = 7
            var lastSegment = false
            while (true) {
                offset++
                table[count++] = unmask(data.substring(offset, offset + chunkLength), seed)
                offset += chunkLength
                // After a chunk, offset points at the next length character, which the offset++ at
                // the top of the loop steps past.
                if (offset < dataLength) {
                    chunkLength = data[offset].code
                    continue
                }
                // Runs two segments: after the first, the data, the first chunk length and the
                // seed are reset once, and the second segment ends the loop.
                if (lastSegment) break
                data = ""
                dataLength = data.length
                chunkLength = 0x1a
                offset = -1
                seed = 124
                lastSegment = true
            }
            return table
        }

        private fun unmask(chunk: String, seed: Int): String {
            val chars = chunk.toCharArray()
            for (i in chars.indices) {
                // The mask cycles with a period of 7 positions and is combined with the segment
                // seed; since XOR undoes itself, one pass restores the chunk.
                val mask = when (i % 7) {
                    0 -> 64
                    1 -> 79
                    2 -> 43
                    3 -> 87
                    4 -> 88
                    5 -> 51
                    else -> 115
                }
                chars[i] = (chars[i].code xor (seed xor mask)).toChar()
            }
            // Interning makes repeated equal chunks share one String instance.
            return String(chars).intern()
        }

        // Decodes a table entry on first use and caches the result.
        private fun decrypt(index: Int, salt: Int, key: Int): String {
            // The slot is the low 16 bits of index, key and a constant XORed together, so
            // different argument triples can reach the same slot.
            val slot = (index xor key xor 0xffff83b0.toInt()) and 0xffff
            // A slot decoded once is returned from the cache, so each entry is decoded at most
            // once unless two threads race on the same slot.
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The shift is looked up from the low byte of the still-encoded first character,
            // before the loop below changes it.
            val shift = when (chars[0].code and 0xff) {
                0 -> 85; 1 -> 227; 2 -> 103; 3 -> 30; 4 -> 170; 5 -> 221; 6 -> 150; 7 -> 98
                8 -> 110; 9 -> 185; 10 -> 77; 11 -> 39; 12 -> 237; 13 -> 238; 14 -> 52; 15 -> 236
                16 -> 131; 17 -> 0; 18 -> 235; 19 -> 49; 20 -> 241; 21 -> 197; 22 -> 249; 23 -> 34
                24 -> 10; 25 -> 60; 26 -> 144; 27 -> 2; 28 -> 12; 29 -> 88; 30 -> 132; 31 -> 180
                32 -> 193; 33 -> 51; 34 -> 152; 35 -> 44; 36 -> 138; 37 -> 101; 38 -> 133; 39 -> 142
                40 -> 163; 41 -> 37; 42 -> 126; 43 -> 59; 44 -> 105; 45 -> 72; 46 -> 43; 47 -> 89
                48 -> 114; 49 -> 29; 50 -> 35; 51 -> 78; 52 -> 155; 53 -> 194; 54 -> 92; 55 -> 26
                56 -> 239; 57 -> 217; 58 -> 1; 59 -> 137; 60 -> 135; 61 -> 225; 62 -> 172; 63 -> 99
                64 -> 254; 65 -> 157; 66 -> 229; 67 -> 8; 68 -> 215; 69 -> 104; 70 -> 220; 71 -> 67
                72 -> 183; 73 -> 173; 74 -> 161; 75 -> 68; 76 -> 116; 77 -> 91; 78 -> 16; 79 -> 232
                80 -> 23; 81 -> 111; 82 -> 82; 83 -> 120; 84 -> 223; 85 -> 75; 86 -> 213; 87 -> 179
                88 -> 251; 89 -> 190; 90 -> 141; 91 -> 28; 92 -> 136; 93 -> 252; 94 -> 107; 95 -> 54
                96 -> 87; 97 -> 187; 98 -> 166; 99 -> 81; 100 -> 143; 101 -> 186; 102 -> 24; 103 -> 69
                104 -> 208; 105 -> 181; 106 -> 93; 107 -> 71; 108 -> 222; 109 -> 124; 110 -> 201; 111 -> 3
                112 -> 230; 113 -> 202; 114 -> 148; 115 -> 154; 116 -> 121; 117 -> 63; 118 -> 205; 119 -> 210
                120 -> 64; 121 -> 100; 122 -> 115; 123 -> 171; 124 -> 253; 125 -> 61; 126 -> 11; 127 -> 207
                128 -> 240; 129 -> 65; 130 -> 160; 131 -> 47; 132 -> 31; 133 -> 191; 134 -> 196; 135 -> 156
                136 -> 176; 137 -> 250; 138 -> 106; 139 -> 206; 140 -> 95; 141 -> 17; 142 -> 167; 143 -> 245
                144 -> 244; 145 -> 109; 146 -> 168; 147 -> 32; 148 -> 204; 149 -> 130; 150 -> 246; 151 -> 224
                152 -> 147; 153 -> 84; 154 -> 216; 155 -> 42; 156 -> 96; 157 -> 40; 158 -> 79; 159 -> 19
                160 -> 86; 161 -> 9; 162 -> 139; 163 -> 164; 164 -> 48; 165 -> 228; 166 -> 21; 167 -> 199
                168 -> 57; 169 -> 45; 170 -> 218; 171 -> 22; 172 -> 177; 173 -> 46; 174 -> 4; 175 -> 149
                176 -> 33; 177 -> 14; 178 -> 145; 179 -> 175; 180 -> 182; 181 -> 211; 182 -> 13; 183 -> 192
                184 -> 140; 185 -> 226; 186 -> 15; 187 -> 129; 188 -> 248; 189 -> 36; 190 -> 162; 191 -> 55
                192 -> 174; 193 -> 123; 194 -> 122; 195 -> 62; 196 -> 242; 197 -> 233; 198 -> 108; 199 -> 178
                200 -> 70; 201 -> 27; 202 -> 209; 203 -> 18; 204 -> 112; 205 -> 146; 206 -> 203; 207 -> 97
                208 -> 200; 209 -> 83; 210 -> 212; 211 -> 66; 212 -> 117; 213 -> 102; 214 -> 165; 215 -> 7
                216 -> 214; 217 -> 94; 218 -> 113; 219 -> 50; 220 -> 119; 221 -> 219; 222 -> 153; 223 -> 231
                224 -> 184; 225 -> 169; 226 -> 80; 227 -> 53; 228 -> 198; 229 -> 73; 230 -> 127; 231 -> 90
                232 -> 189; 233 -> 20; 234 -> 134; 235 -> 76; 236 -> 25; 237 -> 74; 238 -> 125; 239 -> 41
                240 -> 234; 241 -> 255; 242 -> 247; 243 -> 58; 244 -> 158; 245 -> 188; 246 -> 5; 247 -> 195
                248 -> 243; 249 -> 56; 250 -> 128; 251 -> 159; 252 -> 151; 253 -> 6; 254 -> 38; else -> 118
            }
            // The low byte of salt XOR key seeds the even positions and the next byte seeds the
            // odd positions, each reduced by the shift modulo 256.
            val mixed = salt xor key
            // With a low byte of 16 and a shift of 85, 16 - 85 = -69 wraps to 187.
            var even = (mixed and 0xff) - shift
            if (even < 0) {
                even += 256
            }
            var odd = ((mixed and 0xffff) ushr 8) - shift
            if (odd < 0) {
                odd += 256
            }
            // Even and odd positions each keep a running byte key, and each decoded character
            // feeds back into its key, so a character depends on every earlier character in its
            // parity.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor even).toChar()
                    // The rotation works within 8 bits because even stays below 256: it rotates
                    // right by three, and the mask drops the bits shifted above bit 7.
                    even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interned and stored so later calls with arguments that map to the same slot return
            // this instance.
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
