/*
 * Adapts a ClientWireCache into a suspending lambda that a coroutine can launch; each invocation
 * collects the cache's lifetime and delay and passes both to the entry check.
 */
package com.jetbrains.rd.platform.codeWithMe.c.wire.cache

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.Duration
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that runs the cache's periodic entry check.
 */
internal class DelayedDispatchLambda internal constructor(private val cache: ClientWireCache) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Lifetime and delay are read when the coroutine runs, not when this object is built.
        val lifetime: Lifetime = ClientWireCache.getLifetime2(cache)
        val delay: Duration = ClientWireCache.getDelay(cache)
        ClientWireCache.runPeriodicEntryCheck(cache,
            lifetime,
            delay
        )
    }
}
