/*
 * Checks that building or starting client connection parts throws an error that
 * assertStopsAtStringTable attributes to the named class. The parts are the launcher's session,
 * the connection manager, the reconnection monitor, the retry loop, the frontend state handler and
 * the link loop. Each test triggers its part differently: a call, touching a companion, loading a
 * class with initialization, or calling a constructor through reflection. The last test checks the
 * client causality interceptor. Outgoing call requests carry the client's vector clock and the
 * index of the last queued request in their meta. Incoming results wait until a transactor has
 * applied the server's clock, and fail with RpcCausalityTimeout when it never does.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.frontend.session.ConnectionStateHandler
import com.intellij.idea.ApplicationImpl
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.kernel.frontend.split.ClientCausalityRequestInterceptor
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.platform.codeWithMe.W.S
import com.jetbrains.rd.platform.codeWithMe.W.j
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.ClientConnection
import com.jetbrains.thinclient.connection.ClientEndpoint
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.ConnectionManager
import com.jetbrains.thinclient.connection.HostConnectionInfo
import com.jetbrains.thinclient.connection.ProtocolSettings
import com.jetbrains.thinclient.connection.RemoteEndpoint
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.connection.ThinClientLauncher
import com.jetbrains.thinclient.frontendAppSession
import com.jetbrains.thinclient.link.LinkConnectionLoop
import fleet.kernel.DB
import fleet.kernel.Transactor
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.VectorClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.time.Duration.Companion.milliseconds
import java.net.URI
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class ThinClientConnectionTest {
  @Test
  fun `launching the client on a host's connection stops at the launcher's string table`() {
    // A fresh EC key pair signs a certificate whose issuer and subject are the same name, so the
    // connection gets a certificate without any external keystore.
    val keys = KeyPairGenerator.getInstance("EC").generateKeyPair()
    val name = X500Name("CN=127.0.0.1")
    val cert = JcaX509CertificateConverter().getCertificate(JcaX509v3CertificateBuilder(name, BigInteger.ONE, Date(), Date(),
      name, keys.public).build(JcaContentSignerBuilder("SHA256withECDSA").build(keys.private)))
    // Lifetime.Eternal means the test never ends this connection; the launcher is expected to
    // throw before the connection is used for long.
    val connection = ClientConnection(S(true, "host"), j("product", emptyList(), "build"), Protocol(EdtScheduler), cert,
      Lifetime.Eternal, RemoteEndpoint("host", "host", ClientId("host")), HostConnectionInfo("host", 1), ProtocolPingTracker(),
      ProtocolSettings("tcp", "client"))
    // The session body is empty, and Throwable is caught so that any failure inside runSession
    // reaches the string-table check.
    val error = assertThrows(Throwable::class.java) { runBlocking { ThinClientLauncher.runSession(connection) {} } }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.connection.ThinClientLauncher")
  }

  @Test
  fun `the connection manager stops at its string table when its class loads`() {
    // Touching the companion forces ConnectionManager's class to initialize, which is where this
    // error is raised.
    val error = assertThrows(Throwable::class.java) { ConnectionManager.Companion.toString() }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.connection.ConnectionManager")
  }

  @Test
  fun `the reconnection monitor stops at its string table when its class loads`() {
    // Class.forName with one argument initializes the class, so static setup runs and throws here.
    val error = assertThrows(Throwable::class.java) { Class.forName("com.jetbrains.thinclient.connection.ReconnectionMonitor") }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.connection.ReconnectionMonitor")
  }

  @Test
  fun `retrying a connection stops at the retry loop's string table`() {
    // Loads the class with initialization off, so loading cannot throw; single() requires exactly
    // one declared constructor, and the error is raised by newInstance below.
    val loop = Class.forName("com.jetbrains.thinclient.connection.ConnectionRetryLoop", false, javaClass.classLoader).declaredConstructors.single()
    val args = arrayOf(ClientEndpoint(URI("tcp://127.0.0.1:1")), ConnectionProgressWindow(), SecureWirePinHandler(ByteArray(32)),
      { _: ClientConnection -> })
    // Constructor.newInstance wraps whatever the constructor throws in InvocationTargetException,
    // so the check below receives that wrapper.
    val error = assertThrows(Throwable::class.java) { loop.newInstance(*args) }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.connection.ConnectionRetryLoop")
  }

  @Test
  fun `the frontend's connection state handler stops at its string table when made`() {
    // The scope is never cancelled; only the constructor's error matters here.
    val error = assertThrows(Throwable::class.java) { ConnectionStateHandler(CoroutineScope(Dispatchers.Default)) }
    assertStopsAtStringTable(error, "com.intellij.cwm.frontend.session.ConnectionStateHandler")
  }

  @Test
  fun `the link loop stops at its tracker's string table when it starts`() {
    val loop = LinkConnectionLoop("guest")
    // The link points at port 1 on the loopback address; connect only records it, and the failure
    // comes when run starts, from ConnectionTrackerCollector rather than from the loop's own
    // class.
    loop.connect(URI("tcp://127.0.0.1:1"))
    val error = assertThrows(Throwable::class.java) { runBlocking { loop.run() } }
    assertStopsAtStringTable(error, "com.jetbrains.thinclient.link.ConnectionTrackerCollector")
  }

  @Test
  fun `requests carry the client clock and the last queued request, results wait for the server clock`() = runBlocking {
    // Installs a global application and makes a local client session for its side effects; its
    // result is not kept, and frontendAppSession is looked up afterwards.
    ApplicationManager.setApplication(ApplicationImpl(true))
    ClientAppSessionImpl(ClientId.localId)
    val executor = FrontendAsyncRequestExecutor.getInstance(frontendAppSession)
    // Adds one request so that sent is never empty; the expected lastQueuedRequest is the index of
    // the last entry, e.g. "0" when this is the only one, and it still holds if earlier tests left
    // requests.
    executor.sent += object : RdRequest() {}
    // Binds a database whose clock is {1:3, 2:0}; the expected meta {"1":"3"} shows that the zero
    // entry is left out and that both keys and counts are written as strings.
    val request = DbContext.bind(DbContext(DB(VectorClock(mapOf(1 to 3L, 2 to 0L))))) {
      runBlocking { ClientCausalityRequestInterceptor.interceptCallRequest(RpcMessage.CallRequest()) }
    }
    assertEquals(mapOf("1" to "3"), request.meta["clientId"]!!.jsonObject["clock"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content })
    assertEquals((executor.sent.size - 1).toString(), request.meta["patchEngine"]!!.jsonObject["lastQueuedRequest"]!!.jsonPrimitive.content)

    // The server clock {7:2} is encoded as a CompressedVectorClock under the "serverId" key, which
    // is what the result interceptor reads.
    val server = Json.encodeToJsonElement(CompressedVectorClock.serializer(), CompressedVectorClock(mapOf(7 to 2L)))
    val result = RpcMessage.CallResult(mapOf("serverId" to server))
    val transactor = Transactor(5_000.milliseconds)
    // The launched apply of {7:2} lets the suspended interceptCallResult finish, and withContext
    // returns only after that child too; the 5-second transactor bounds the wait.
    withContext(transactor) {
      launch { transactor.apply(mapOf(7 to 2L)) }
      ClientCausalityRequestInterceptor.interceptCallResult("call", result)
    }
    // A new transactor never applies {7:2}, so the wait ends after 50 ms, and runCatching captures
    // the RpcCausalityTimeout instead of failing the test.
    val timeout = runCatching { withContext(Transactor(50.milliseconds)) { ClientCausalityRequestInterceptor.interceptCallResult("call", result) } }
    assertTrue(timeout.exceptionOrNull() is RpcCausalityTimeout, "got $timeout")
  }
}
