// Stand-in for the remote protocol's client session holder: it opens a session to one of the host's addresses.
package com.jetbrains.rd.platform.codeWithMe.client.core.session

import com.jetbrains.rd.util.lifetime.Lifetime
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/** A session with a host over [connection]. */
class ProtocolSession(val name: String, val connection: Socket)

class SessionHolder(private val lifetime: Lifetime) {
  @Volatile
  private var entries: List<URI> = emptyList()

  fun setEntries(entries: List<URI>) {
    this.entries = entries
  }

  /** Connects to the first address that answers; the session ends with [lifetime] or the holder's. */
  fun awaitSession(lifetime: Lifetime): ProtocolSession {
    var failure: IOException? = null
    for (entry in entries) {
      val socket = Socket()
      try {
        socket.connect(InetSocketAddress(entry.host, entry.port))
        lifetime.onTermination { socket.close() }
        this.lifetime.onTermination { socket.close() }
        return ProtocolSession(entry.toString(), socket)
      } catch (e: IOException) {
        socket.close()
        failure = e
      }
    }
    throw failure ?: IOException("no address to connect to")
  }
}
