package com.jetbrains.rd.platform.codeWithMe.join

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

internal val LOG: Logger = Logger.getInstance(JoinSessionCoroutine::class.java)

/** A transport made for joining a session; it lives as long as [lifetimeDefinition]. */
class TransportInfo(val name: String, val lifetimeDefinition: LifetimeDefinition, private val probe: () -> Boolean) {
  @Volatile
  var retryCount: Int = 0
    private set

  /** How many times the transport may reconnect. */
  fun setRetries(count: Int) {
    retryCount = count
  }

  /** Whether the peer answers on this transport. */
  fun probe(): Boolean = probe.invoke()

  private val delayEmulator = DelayEmulator()

  fun delayEmulator(): DelayEmulator = delayEmulator
}

/** The delay a transport adds to what it sends, to emulate a slow network. */
class DelayEmulator {
  @Volatile
  private var delay: kotlin.time.Duration = kotlin.time.Duration.ZERO

  fun setDelay(delay: kotlin.time.Duration) {
    this.delay = delay
  }
}

/** Makes one kind of transport to the session's host; null when it can't. */
interface TransportCreator {
  val name: String

  suspend fun connect(lifetime: LifetimeDefinition): TransportInfo?
}

/** The transports made for each session while joining. */
class TransportCreatorRegistry {
  private val transports = CopyOnWriteArrayList<Pair<String, TransportInfo>>()

  fun register(sessionName: String, transport: TransportInfo) {
    transports += sessionName to transport
    transport.lifetimeDefinition.onTermination { transports.remove(sessionName to transport) }
  }

  fun transportsOf(sessionName: String): List<TransportInfo> = transports.filter { it.first == sessionName }.map { it.second }
}

internal fun registerTransportFor(registry: TransportCreatorRegistry, sessionName: String, transport: TransportInfo) {
  registry.register(sessionName, transport)
}

internal fun probeTransportFor(registry: TransportCreatorRegistry, sessionName: String, transport: TransportInfo): Boolean =
  transport in registry.transportsOf(sessionName) && transport.probe()

/**
 * One creator ended without a transport for the join: its lifetime ends, and when it was the last one pending the join
 * fails unless another creator already completed it.
 */
internal fun onCreatorFinishedFor(
  pendingCount: AtomicInteger,
  registry: TransportCreatorRegistry,
  joinFuture: CompletableFuture<TransportInfo>,
  ownerId: String,
  retryCount: Int,
  sessionName: String,
  creator: TransportCreator,
  lifetime: LifetimeDefinition,
) {
  lifetime.terminate()
  if (pendingCount.decrementAndGet() <= 0 && registry.transportsOf(sessionName).isEmpty()) {
    joinFuture.completeExceptionally(
      IOException("$sessionName: no transport to $ownerId after ${creator.name} (retries $retryCount)")
    )
  }
}
