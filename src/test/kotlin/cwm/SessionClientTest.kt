/*
 * Builds an HTTP session client on a transport aimed at loopback port 1, with a fixed instance id
 * and sequence number, and expects ping to throw naming the client class.
 */
package cwm

import com.intellij.cwm.plugin.common.client.HttpSessionClient
import com.intellij.cwm.plugin.common.client.HttpTransport
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SessionClientTest {
  @Test
  fun `the HTTP session client stops at its string table`() {
    val transport = object : HttpTransport {
      override fun serverUrl() = "http://127.0.0.1:1/"
      override fun serverInstanceId() = "server"
      override fun sessionSeqNumber() = 1L
    }
    assertStopsAtStringTable(assertThrows<Throwable> { HttpSessionClient(transport).ping() }, HttpSessionClient::class.java.name)
  }
}
