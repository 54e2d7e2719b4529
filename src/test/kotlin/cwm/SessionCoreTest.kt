/*
 * Runs the session and network core the way callers do, often against live loopback sockets, a
 * coroutine scope or a lifetime it owns, and expects most jobs to throw naming the class whose
 * string table stops them. Sockets are closed by use and lifetimes are terminated in finally, so a
 * failing assertion leaves no open socket or running job. The one job that completes is the
 * UI-thread dispatch helper, checked for where it sends work, under which client id it runs, and
 * what it passes through from its delegate.
 */
package cwm

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.ConnectionStateManager
import com.jetbrains.rd.platform.codeWithMe.guard.ThreadSafeProperty
import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireableDispatchHelper
import com.jetbrains.rd.platform.codeWithMe.dispatch.EdtDispatchHelper
import com.jetbrains.rd.platform.codeWithMe.dispatch.Session
import com.jetbrains.rd.platform.codeWithMe.dispatch.SessionConnection
import com.jetbrains.rd.platform.codeWithMe.session.SocketConnection
import com.jetbrains.rd.platform.codeWithMe.lifecycle.BufferedChannel
import com.jetbrains.rd.platform.codeWithMe.lifecycle.FrameChannel
import kotlin.time.Duration.Companion.milliseconds
import com.jetbrains.rd.platform.codeWithMe.join.JoinSessionCoroutine
import com.jetbrains.rd.platform.codeWithMe.join.TransportCreator
import com.jetbrains.rd.platform.codeWithMe.join.TransportCreatorRegistry
import com.jetbrains.rd.platform.codeWithMe.join.TransportInfo
import java.util.concurrent.CompletableFuture
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunConnector
import com.jetbrains.rd.platform.codeWithMe.network.quic.QuicClientStreamTransport
import com.jetbrains.rd.platform.codeWithMe.network.quic.StunTurnUrl
import java.net.DatagramPacket
import java.nio.file.Files
import com.jetbrains.rd.platform.codeWithMe.blockmap.Chunk
import com.jetbrains.rd.platform.codeWithMe.blockmap.DesiredVersion
import com.jetbrains.rd.platform.codeWithMe.blockmap.DirBlockMap
import com.jetbrains.rd.platform.codeWithMe.blockmap.DirMerger
import com.jetbrains.rd.platform.codeWithMe.blockmap.FileInfo
import com.jetbrains.rd.platform.codeWithMe.network.turn.TurnClient
import com.jetbrains.rd.platform.codeWithMe.network.turn.TurnSocket
import java.net.DatagramSocket
import kotlinx.coroutines.runBlocking
import com.jetbrains.rd.platform.codeWithMe.c.wire.cache.ClientWireCache
import java.util.concurrent.atomic.AtomicInteger
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/** The session and network core: each job is run as its caller would and stops where its class unpacks its strings. */
class SessionCoreTest {

  @Test
  fun `tracking the connection state stops at the state manager's string table`() {
    // SupervisorJob keeps one failing child from cancelling the scope; the scope is cancelled in
    // finally so nothing the manager started keeps running.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    try {
      val error = assertThrows<Throwable> {
        // The manager is abstract, so an anonymous subclass supplies a tag and no-op disconnect
        // and state changes; the error comes from constructing it.
        object : ConnectionStateManager(scope) {
          override val tag = "test"
          override suspend fun disconnect(exitCode: Int, message: String?) {}
          override suspend fun changeState(state: ConnectionStateKind) {}
        }
      }
      assertStopsAtStringTable(error, ConnectionStateManager::class.java.name)
    } finally {
      scope.cancel()
    }
  }

  @Test
  fun `guarding a property across threads stops at the property's string table`() {
    val error = assertThrows<Throwable> { ThreadSafeProperty() }
    assertStopsAtStringTable(error, ThreadSafeProperty::class.java.name)
  }

  @Test
  fun `connecting to a peer over a socket stops at the socket connection's string table`() {
    ServerSocketChannel.open().use { server ->
      server.bind(InetSocketAddress("127.0.0.1", 0))
      // The client connects to the bound server, but nothing accepts it, so the connection waits
      // in the backlog while the socket connection is built.
      SocketChannel.open(server.localAddress).use { channel ->
        val lifetime = LifetimeDefinition()
        try {
          val error = assertThrows<Throwable> { SocketConnection(lifetime, "peer", channel) }
          assertStopsAtStringTable(error, SocketConnection::class.java.name)
        } finally {
          lifetime.terminate()
        }
      }
    }
  }

  /** A scheduler that records where it was asked to run and runs at once. */
  private class RecordingScheduler : IScheduler {
    /**
     * One entry per queue call, so its size shows how many dispatches were routed to this
     * scheduler.
     */
    val queued = ArrayList<String>()
    override val isActive = true
    /**
     * The action runs inside queue, so every dispatch through this scheduler finishes before
     * dispatch returns.
     */
    override fun queue(action: () -> Unit) { queued += "queued"; action() }
  }

  @Test
  fun `UI-thread dispatches go to the session's scheduler under the session's client id`() {
    val sessionScheduler = RecordingScheduler()
    // The session supplies the guest's client id and its own scheduler. Its protocol schedules on
    // the EDT and calls create on every extension request, keeping nothing.
    val session = object : Session {
      override val clientId = ClientId("guest-1")
      override val scheduler = sessionScheduler
      override val connection = object : SessionConnection {
        override val protocol = object : IProtocol {
          override val scheduler: IScheduler = EdtScheduler
          override fun <T : Any> getOrCreateExtension(kclass: kotlin.reflect.KClass<T>, create: () -> T): T = create()
        }
      }
    }
    val seen = ArrayList<IScheduler?>()
    val delegate = object : IRdWireableDispatchHelper {
      override val rdId = RdId(7)
      override val lifetime: Lifetime = Lifetime.Eternal
      // Records the scheduler the helper passed on, so the test can see which one the helper
      // substituted, then runs the action there, or directly when it is null.
      override fun dispatch(scheduler: IScheduler?, action: () -> Unit) {
        seen += scheduler
        scheduler?.queue(action) ?: action()
      }
    }
    val helper = EdtDispatchHelper(delegate, session)
    val clientIds = ArrayList<ClientId?>()
    // Trace: the EDT dispatch and the null dispatch both reach the delegate as the session's
    // scheduler, while other passes through unchanged. All three actions see guest-1 as the
    // current client id.
    helper.dispatch(EdtScheduler) { clientIds += ClientId.currentOrNull }
    helper.dispatch(null) { clientIds += ClientId.currentOrNull }
    val other = RecordingScheduler()
    helper.dispatch(other) { clientIds += ClientId.currentOrNull }

    assertEquals(listOf<IScheduler?>(sessionScheduler, sessionScheduler, other), seen)
    assertEquals(List(3) { ClientId("guest-1") }, clientIds)
    // Two actions were queued on the session scheduler because only the EDT and null dispatches
    // were redirected; other received the third.
    assertEquals(2, sessionScheduler.queued.size)
    assertSame(delegate.rdId, helper.rdId)
  }

  /** Runs [job] with both ends of a loopback socket made here. */
  private fun withLoopbackPair(job: (client: SocketChannel, accepted: SocketChannel) -> Unit) {
    // Port 0 picks a free loopback port, and accept runs right after connecting, so both ends
    // exist before the job runs and all three channels close when it returns.
    ServerSocketChannel.open().use { server ->
      server.bind(InetSocketAddress("127.0.0.1", 0))
      SocketChannel.open(server.localAddress).use { client -> server.accept().use { accepted -> job(client, accepted) } }
    }
  }

  @Test
  fun `framing a byte stream stops at the frame channel's string table`() = withLoopbackPair { client, _ ->
    val lifetime = LifetimeDefinition()
    try {
      // start is called too, so a failure during construction or when the channel begins running
      // is caught either way.
      val error = assertThrows<Throwable> { FrameChannel(lifetime, "frames", client).start() }
      assertStopsAtStringTable(error, FrameChannel::class.java.name)
    } finally {
      lifetime.terminate()
    }
  }

  @Test
  fun `buffering a byte stream stops at the buffered channel's string table`() = withLoopbackPair { client, _ ->
    val lifetime = LifetimeDefinition()
    try {
      val error = assertThrows<Throwable> { BufferedChannel(lifetime, "buffered", client, 5.milliseconds) }
      // The expected name is the class Kotlin gives to the top-level declarations of the buffered
      // channel's file, not the channel class, so the stop comes from a file-level function or
      // value. The flush interval passed is 5 ms.
      assertStopsAtStringTable(error, "com.jetbrains.rd.platform.codeWithMe.lifecycle.BufferedChannelKt")
    } finally {
      lifetime.terminate()
    }
  }

  @Test
  fun `joining a session stops at the join coroutine's string table`() = withLoopbackPair { client, _ ->
    val lifetime = LifetimeDefinition()
    // The creator hands back transport info whose check reads whether the client socket is still
    // connected.
    val creator = object : TransportCreator {
      override val name = "socket"
      override suspend fun connect(lifetime: LifetimeDefinition) = TransportInfo("socket", lifetime) { client.isConnected }
    }
    try {
      val error = assertThrows<Throwable> {
        // The remaining arguments are fresh objects: an empty registry, an uncompleted future and
        // a counter starting at 1.
        JoinSessionCoroutine(lifetime, creator, "session", 1, TransportCreatorRegistry(), CompletableFuture(), AtomicInteger(1), "host")
      }
      assertStopsAtStringTable(error, JoinSessionCoroutine::class.java.name)
    } finally {
      lifetime.terminate()
    }
  }

  @Test
  fun `caching wire messages with delayed checks stops at the wire cache's string table`() {
    val lifetime = LifetimeDefinition()
    try {
      val error = assertThrows<Throwable> {
        // Heartbeat monitoring and auto start are on, with a 50 ms timeout and a 10 ms delay.
        ClientWireCache(lifetime, monitorHeartbeat = true, autoStart = true, timeout = java.time.Duration.ofMillis(50), delay = java.time.Duration.ofMillis(10))
      }
      assertStopsAtStringTable(error, ClientWireCache::class.java.name)
    } finally {
      lifetime.terminate()
    }
  }

  @Test
  fun `finding the mapped address with a STUN request stops at the STUN connector's string table`() {
    // The responder only gives the STUN server entry a real loopback port; it never reads or
    // answers.
    DatagramSocket(InetSocketAddress("127.0.0.1", 0)).use { responder ->
      DatagramSocket(InetSocketAddress("127.0.0.1", 0)).use { udp ->
        val server = StunTurnUrl(StunTurnUrl.Protocol.STUN, "127.0.0.1", responder.localPort)
        val lifetime = LifetimeDefinition()
        try {
          // runBlocking lets the suspend call run inside assertThrows, and the wrapped socket
          // never hands on incoming packets, so no reply could reach the connector anyway.
          val error = assertThrows<Throwable> { runBlocking { StunConnector.getStunnedAddress(lifetime, listOf(server), LoopbackSocket(udp)) } }
          assertStopsAtStringTable(error, StunConnector::class.java.name)
        } finally {
          lifetime.terminate()
        }
      }
    }
  }

  @Test
  fun `keeping a TURN allocation alive stops at the keep-alive loop's string table`() {
    DatagramSocket(InetSocketAddress("127.0.0.1", 0)).use { server ->
      DatagramSocket(InetSocketAddress("127.0.0.1", 0)).use { udp ->
        val lifetime = LifetimeDefinition()
        try {
          // The TURN client is built outside assertThrows, so it must construct cleanly; only the
          // loop is expected to fail.
          val client = TurnClient(lifetime, TurnSocket(LoopbackSocket(udp)), server.localSocketAddress as InetSocketAddress)
          // The loop class is found without initialising it, so the stop comes when its
          // (TurnClient, Lifetime, long) constructor is called below rather than at lookup. The
          // long passed is 10.
          val loop = Class.forName("com.jetbrains.rd.platform.codeWithMe.network.turn.KeepAliveThreadLoop", false, javaClass.classLoader)
            .getDeclaredConstructor(TurnClient::class.java, Lifetime::class.java, Long::class.javaPrimitiveType)
            .apply { isAccessible = true }
          val error = assertThrows<Throwable> { loop.newInstance(client, lifetime, 10L) }
          assertStopsAtStringTable(error, "com.jetbrains.rd.platform.codeWithMe.network.turn.KeepAliveThreadLoop")
        } finally {
          lifetime.terminate()
        }
      }
    }
  }

  @Test
  fun `opening a QUIC stream stops at the QUIC transport's string table`() {
    DatagramSocket(InetSocketAddress("127.0.0.1", 0)).use { peer ->
      DatagramSocket(InetSocketAddress("127.0.0.1", 0)).use { udp ->
        val lifetime = LifetimeDefinition()
        try {
          // The transport targets the peer socket's address with host name localhost and a
          // one-second timeout; the peer never reads.
          val error = assertThrows<Throwable> {
            QuicClientStreamTransport(lifetime, LoopbackSocket(udp), peer.localSocketAddress as InetSocketAddress, "localhost", java.time.Duration.ofSeconds(1))
          }
          assertStopsAtStringTable(error, QuicClientStreamTransport::class.java.name)
        } finally {
          lifetime.terminate()
        }
      }
    }
  }

  @Test
  fun `merging two directory block maps stops at the dir merger's string table`() {
    val dir = Files.createTempDirectory("blockmap")
    // The local map lists one four-byte file, a.txt, with a single chunk, and is keyed by the temp
    // directory's path.
    val local = DirBlockMap(listOf(FileInfo("a.txt", 4, listOf(Chunk(1L, 0, 4)))))
    val error = assertThrows<Throwable> {
      // The desired version points at loopback port 1, and the merge writes to out inside the temp
      // directory.
      DirMerger(mapOf(dir.toString() to local), DesiredVersion("http://127.0.0.1:1"), dir.resolve("out").toString()).merge()
    }
    assertStopsAtStringTable(error, DirMerger::class.java.name)
  }

  /** A UDP socket on loopback as the program's socket wrapper: sends, and hands on what comes from a peer. */
  private class LoopbackSocket(private val udp: DatagramSocket) : IDatagramSocketWrapper {
    /**
     * Reports the real bound address, so callers see the loopback port the system picked.
     */
    override val localAddress = udp.localSocketAddress as InetSocketAddress
    /**
     * Each send is one datagram carrying the whole array to the given address.
     */
    override fun send(bytes: ByteArray, address: InetSocketAddress) = udp.send(DatagramPacket(bytes, bytes.size, address))
    /**
     * Both advise calls register nothing, so the code under test never receives a packet; only
     * sending reaches the network.
     */
    override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {}
    override fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit) {}
  }
}
