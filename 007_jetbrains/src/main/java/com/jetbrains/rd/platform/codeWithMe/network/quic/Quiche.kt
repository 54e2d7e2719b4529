/*
 * Wraps the native QUIC library for the Kotlin side. The library is loaded on first use, and
 * results are checked against its negative error codes. A client configuration is created and
 * tuned, and socket addresses are written into native memory in the layout the library reads.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.jetbrains.quiche.stubs.QuicheLibrary
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/** The native QUIC library. */
object Quiche {
  val library: QuicheLibrary by lazy { QuicheLibrary.INSTANCE }
}

/** Conversions and error codes of the QUIC library's C interface. */
object QuicheCommon {
  private const val QUICHE_ERR_DONE = -1L
  private val errorNames = listOf(
    "DONE", "BUFFER_TOO_SHORT", "UNKNOWN_VERSION", "INVALID_FRAME", "INVALID_PACKET", "INVALID_STATE",
    "INVALID_STREAM_STATE", "INVALID_TRANSPORT_PARAM", "CRYPTO_FAIL", "TLS_FAIL", "FLOW_CONTROL", "STREAM_LIMIT",
    "STREAM_STOPPED", "STREAM_RESET", "FINAL_SIZE", "CONGESTION_CONTROL", "ID_LIMIT", "OUT_OF_IDENTIFIERS", "KEY_UPDATE")

  fun toNativeSize(size: Int) = NativeSize(size.toLong())
  fun toBoolean(value: Byte) = value != 0.toByte()
  fun toByte(value: Boolean): Byte = if (value) 1 else 0
  fun isQuicheErrDone(result: Long) = result == QUICHE_ERR_DONE
  /**
   * Codes run from -1 downwards: -1 gives index 0, "DONE", and -3 gives "UNKNOWN_VERSION". Zero,
   * positive or unlisted codes fall back to "error <code>".
   */
  fun getQuicheErrorName(code: Int): String = errorNames.getOrNull(-code - 1) ?: "error $code"

  /** Throws if [result] of [operation] is an error code. */
  fun assertQuicheError(operation: String, result: Long) {
    if (result < 0) throw IOException("$operation failed: ${getQuicheErrorName(result.toInt())}")
  }
}

/** A QUIC client configuration in the native library. */
class QuicheConfig {
  private val library = Quiche.library
  val pointer: Pointer = library.quiche_config_new(QUIC_VERSION_1)

  fun setCommonSensibleOptions(idleTimeout: Duration) {
    library.quiche_config_set_max_idle_timeout(pointer, idleTimeout.toMillis())
    library.quiche_config_set_initial_max_data(pointer, 10_000_000)
    library.quiche_config_set_initial_max_streams_bidi(pointer, 100)
  }

  /** Offers the application protocols [protocols] in ALPN's wire form: each name after its length. */
  fun setSupportedProtocols(vararg protocols: String) {
    // For "h3" and "h2" this gives [2, 'h', '3', 2, 'h', '2'].
    val wire = protocols.map { it.toByteArray() }.fold(ByteArray(0)) { all, name -> all + name.size.toByte() + name }
    QuicheCommon.assertQuicheError("Setting application protocols",
      library.quiche_config_set_application_protos(pointer, wire, NativeSize(wire.size.toLong())).toLong())
  }

  private companion object {
    const val QUIC_VERSION_1 = 1
  }
}

/** A socket address in the native `sockaddr_in`/`sockaddr_in6` layout of Linux. */
class QuicheSockAddr(address: InetSocketAddress) {
  private val ip = address.address.address
  /**
   * The block is 16 bytes for sockaddr_in and 28 for sockaddr_in6. The IPv4 form is family, port,
   * four address bytes and eight zero bytes. The IPv6 form is family, port, zero flowinfo, sixteen
   * address bytes and a zero scope id.
   */
  val quicheSockAddr: Pointer = Memory(if (address.address is Inet4Address) 16 else 28).apply {
    clear()
    val layout = ByteBuffer.allocate(size().toInt()).order(ByteOrder.nativeOrder())
    // The family (AF_INET 2, AF_INET6 10) is written in native byte order; the port and address
    // follow in network order.
    layout.putShort(if (address.address is Inet4Address) 2 else 10)
    layout.order(ByteOrder.BIG_ENDIAN).putShort(address.port.toShort())
    if (ip.size == 16) layout.putInt(0)
    layout.put(ip)
    write(0, layout.array(), 0, layout.capacity())
  }
  /**
   * Must stay below quicheSockAddr, because size() reads that field during construction.
   */
  val nativeSize = NativeSize(size().toLong())

  fun size(): Int = (quicheSockAddr as Memory).size().toInt()
}

/**
 * Each access allocates a new native block.
 */
val InetSocketAddress.quicheSockAddr: QuicheSockAddr
  get() = QuicheSockAddr(this)
