package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.LifetimeAttribute
import org.ice4j.attribute.XorRelayedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.stack.TransactionID

/** A TURN failure: the server's error response, or no response in time. */
class TurnError(message: String) : Exception(message)

/** A relayed address allocated on the TURN server for [seconds]; [lifetime] ends when the allocation expires. */
class AllocationInfo(val relayedAddress: TransportAddress, val lifetime: LifetimeDefinition, val seconds: Int) {
  @Volatile internal var refreshedAt = System.currentTimeMillis()

  /** Half of the allocation's time has passed since it was made or refreshed. */
  val isRefreshRequired: Boolean
    get() = System.currentTimeMillis() - refreshedAt >= seconds * 500L
}

/** A channel bound to a peer; the server keeps a binding for ten minutes. */
class TurnChannel(val channelNumber: Char, val peerAddress: InetSocketAddress) {
  @Volatile internal var boundAt = System.currentTimeMillis()

  val isRefreshRequired: Boolean
    get() = System.currentTimeMillis() - boundAt >= CHANNEL_REFRESH_MILLIS

  private companion object {
    const val CHANNEL_REFRESH_MILLIS = 5 * 60 * 1000L
  }
}

/** The datagram socket a TURN client speaks through, with the channels bound on it. */
class TurnSocket(val datagramSocket: IDatagramSocketWrapper) {
  val peersByChannel: MutableMap<Char, TurnChannel> = ConcurrentHashMap()
}

/** A client of the TURN server [server]: makes an allocation there, refreshes it and binds channels to peers. */
class TurnClient(
  private val lifetime: Lifetime,
  val socket: TurnSocket,
  private val server: InetSocketAddress,
  private val timeout: Duration = Duration.ofSeconds(4),
) {
  private val keepAliveThreadRunning = AtomicBoolean(false)
  private val responses = LinkedBlockingQueue<Message>()
  @Volatile private var allocation: AllocationInfo? = null

  init {
    socket.datagramSocket.adviseOnSpecificAddressPackets(lifetime, server) { bytes ->
      runCatching { Message.decode(bytes, 0, bytes.size) }.onSuccess(responses::add)
        .onFailure { logger.debug("Not a STUN message from $server", it) }
    }
  }

  fun isKeepAliveThreadRunning(): AtomicBoolean = keepAliveThreadRunning

  /** The allocation made last; its lifetime is ended once it has expired. */
  fun getActiveAllocationOrNull(): AllocationInfo? = allocation?.also {
    if (System.currentTimeMillis() - it.refreshedAt >= it.seconds * 1000L) it.lifetime.terminate()
  }

  /** Asks the server for a relayed UDP address. */
  fun allocate(): AllocationInfo {
    val response = request(MessageFactory.createAllocateRequest(UDP, false))
    val relayed = response.getAttribute(Attribute.XOR_RELAYED_ADDRESS) as? XorRelayedAddressAttribute
                  ?: throw TurnError("No relayed address from $server")
    val seconds = (response.getAttribute(Attribute.LIFETIME) as? LifetimeAttribute)?.lifetime ?: DEFAULT_LIFETIME
    allocation?.lifetime?.terminate()
    return AllocationInfo(relayed.getAddress(response.transactionID), lifetime.createNested(), seconds).also { allocation = it }
  }

  fun refreshAllocation() {
    val info = allocation ?: throw TurnError("No allocation to refresh on $server")
    request(MessageFactory.createRefreshRequest(info.seconds))
    info.refreshedAt = System.currentTimeMillis()
  }

  fun channelBind(channelNumber: Char, peer: TransportAddress) {
    val transactionId = TransactionID.createNewTransactionID().bytes
    request(MessageFactory.createChannelBindRequest(channelNumber, peer, transactionId), transactionId)
    socket.peersByChannel.getOrPut(channelNumber) { TurnChannel(channelNumber, peer) }.boundAt = System.currentTimeMillis()
  }

  // Sends [request] to the server and waits for the response with its transaction id.
  private fun request(request: Request, transactionId: ByteArray = TransactionID.createNewTransactionID().bytes): Message {
    request.transactionID = transactionId
    socket.datagramSocket.send(request.encode(null), server)
    val deadline = System.nanoTime() + timeout.toNanos()
    while (true) {
      val response = responses.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS)
                     ?: throw TurnError("No response from $server")
      if (!response.transactionID.contentEquals(transactionId)) continue
      if (Message.isErrorResponseType(response.messageType)) {
        val error = response.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
        throw TurnError("$server answered ${error?.errorCode?.code} ${error?.reasonPhrase.orEmpty()}")
      }
      return response
    }
  }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)
    private const val UDP: Byte = 17
    private const val DEFAULT_LIFETIME = 600
  }
}
