// Stand-in for the generated JNA bindings of the native QUIC library (quiche), which no registry serves: the called
// functions and structures, and a plain in-process library behind them that carries stream bytes in datagrams
// (a hello, stream frames, a close) without QUIC's handshake, encryption or loss recovery.
package com.jetbrains.quiche.stubs

import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.Structure
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedDeque

@Suppress("FunctionName")
interface QuicheLibrary {
  fun quiche_config_new(version: Int): Pointer
  fun quiche_config_set_max_idle_timeout(config: Pointer, millis: Long)
  fun quiche_config_set_initial_max_data(config: Pointer, bytes: Long)
  fun quiche_config_set_initial_max_streams_bidi(config: Pointer, streams: Long)
  fun quiche_config_set_application_protos(config: Pointer, protos: ByteArray, protosLen: NativeSize): Int
  fun quiche_connect(serverName: String, scid: ByteArray, scidLen: NativeSize, local: Pointer, localLen: NativeSize,
                     peer: Pointer, peerLen: NativeSize, config: Pointer): PointerByReference
  fun quiche_conn_timeout_as_millis(conn: PointerByReference): Long
  fun quiche_conn_timeout_as_nanos(conn: PointerByReference): Long
  fun quiche_conn_on_timeout(conn: PointerByReference)
  fun quiche_conn_recv(conn: PointerByReference, buf: ByteBuffer, bufLen: NativeSize, info: quiche_recv_info): NativeSize
  fun quiche_conn_send(conn: PointerByReference, out: ByteBuffer, outLen: NativeSize, info: quiche_send_info): NativeSize
  fun quiche_conn_is_established(conn: PointerByReference): Byte
  fun quiche_conn_is_in_early_data(conn: PointerByReference): Byte
  fun quiche_conn_is_closed(conn: PointerByReference): Byte
  fun quiche_conn_readable(conn: PointerByReference): Pointer
  fun quiche_stream_iter_next(iter: Pointer, streamId: LongByReference): Byte
  fun quiche_stream_iter_free(iter: Pointer)
  fun quiche_conn_stream_recv(conn: PointerByReference, streamId: Long, out: ByteBuffer, bufLen: NativeSize, fin: ByteBuffer): NativeSize
  fun quiche_conn_stream_send(conn: PointerByReference, streamId: Long, buf: ByteArray, bufLen: NativeSize, fin: Byte): NativeSize
  fun quiche_conn_close(conn: PointerByReference, app: Byte, err: Long, reason: Pointer?, reasonLen: NativeSize): Int
  fun quiche_conn_free(conn: PointerByReference)

  companion object {
    val INSTANCE: QuicheLibrary = PlainQuiche
  }
}

@Suppress("ClassName", "PropertyName")
class quiche_recv_info(@JvmField var from: Pointer?, @JvmField var from_len: Int, @JvmField var to: Pointer?, @JvmField var to_len: Int) : Structure() {
  override fun getFieldOrder() = listOf("from", "from_len", "to", "to_len")
}

@Suppress("ClassName", "PropertyName")
class quiche_send_info(memory: Pointer) : Structure(memory) {
  @JvmField var to: Pointer? = null
  @JvmField var to_len: Int = 0
  override fun getFieldOrder() = listOf("to", "to_len")
}

private const val DONE = -1L
private const val INVALID_STATE = -6L
private const val HELLO: Byte = 0
private const val STREAM: Byte = 1
private const val CLOSE: Byte = 2
private const val MAX_PAYLOAD = 1200

private object PlainQuiche : QuicheLibrary {
  class Config : Memory(8) { var idleMillis = 0L }
  class StreamIter(ids: Collection<Long>) : Memory(8) { val ids = ids.iterator() }
  class Stream { val data = ConcurrentLinkedDeque<ByteArray>(); @Volatile var fin = false }
  class Conn(val idleMillis: Long) : PointerByReference() {
    val outgoing = ConcurrentLinkedDeque<ByteArray>(listOf(byteArrayOf(HELLO)))
    val streams = java.util.concurrent.ConcurrentHashMap<Long, Stream>()
    @Volatile var established = false
    @Volatile var closed = false
    @Volatile var lastActivity = System.nanoTime()
  }

  private val PointerByReference.conn get() = this as Conn
  private fun size(n: Long) = NativeSize(n)
  private fun Boolean.toByte(): Byte = if (this) 1 else 0

  override fun quiche_config_new(version: Int): Pointer = Config()
  override fun quiche_config_set_max_idle_timeout(config: Pointer, millis: Long) { (config as Config).idleMillis = millis }
  /**
   * The limit is ignored here, so no flow control applies, unlike quiche, which caps how many
   * bytes the peer may send.
   */
  override fun quiche_config_set_initial_max_data(config: Pointer, bytes: Long) {}
  override fun quiche_config_set_initial_max_streams_bidi(config: Pointer, streams: Long) {}
  /**
   * Always 0 here, unlike quiche, which returns an error when the protocol list is not in
   * length-prefixed wire format.
   */
  override fun quiche_config_set_application_protos(config: Pointer, protos: ByteArray, protosLen: NativeSize) = 0
  override fun quiche_connect(serverName: String, scid: ByteArray, scidLen: NativeSize, local: Pointer, localLen: NativeSize,
                              peer: Pointer, peerLen: NativeSize, config: Pointer): PointerByReference = Conn((config as Config).idleMillis)

  override fun quiche_conn_timeout_as_nanos(conn: PointerByReference): Long {
    val c = conn.conn
    if (c.idleMillis <= 0 || c.closed) return -1
    return maxOf(0L, c.lastActivity + c.idleMillis * 1_000_000 - System.nanoTime())
  }
  override fun quiche_conn_timeout_as_millis(conn: PointerByReference) = quiche_conn_timeout_as_nanos(conn).let { if (it < 0) it else it / 1_000_000 }
  override fun quiche_conn_on_timeout(conn: PointerByReference) {
    if (quiche_conn_timeout_as_nanos(conn) == 0L) conn.conn.closed = true
  }

  override fun quiche_conn_recv(conn: PointerByReference, buf: ByteBuffer, bufLen: NativeSize, info: quiche_recv_info): NativeSize {
    val c = conn.conn
    val bytes = ByteArray(bufLen.toInt()).also { buf.duplicate().get(it) }
    if (bytes.isEmpty()) return size(INVALID_STATE)
    c.lastActivity = System.nanoTime()
    // Any datagram marks the connection established here, whereas quiche waits until the handshake
    // completes.
    c.established = true
    when (bytes[0]) {
      STREAM -> c.streams.getOrPut(ByteBuffer.wrap(bytes, 1, 8).long) { Stream() }.apply {
        data.add(bytes.copyOfRange(10, bytes.size))
        if (bytes[9] != 0.toByte()) fin = true
      }
      CLOSE -> c.closed = true
    }
    return size(bytes.size.toLong())
  }

  override fun quiche_conn_send(conn: PointerByReference, out: ByteBuffer, outLen: NativeSize, info: quiche_send_info): NativeSize {
    val datagram = conn.conn.outgoing.poll() ?: return size(DONE)
    // The send info is left unset here, whereas quiche fills in the destination address for the
    // packet.
    out.duplicate().put(datagram)
    return size(datagram.size.toLong())
  }

  override fun quiche_conn_is_established(conn: PointerByReference) = conn.conn.established.toByte()
  override fun quiche_conn_is_in_early_data(conn: PointerByReference): Byte = 0
  override fun quiche_conn_is_closed(conn: PointerByReference) = conn.conn.closed.toByte()
  override fun quiche_conn_readable(conn: PointerByReference): Pointer =
    StreamIter(conn.conn.streams.filterValues { it.data.isNotEmpty() || it.fin }.keys)
  override fun quiche_stream_iter_next(iter: Pointer, streamId: LongByReference): Byte {
    val ids = (iter as StreamIter).ids
    if (ids.hasNext()) streamId.value = ids.next() else return 0
    return 1
  }
  /**
   * Frees nothing here, whereas quiche releases the iterator's native memory.
   */
  override fun quiche_stream_iter_free(iter: Pointer) {}

  override fun quiche_conn_stream_recv(conn: PointerByReference, streamId: Long, out: ByteBuffer, bufLen: NativeSize, fin: ByteBuffer): NativeSize {
    val stream = conn.conn.streams[streamId] ?: return size(INVALID_STATE)
    val target = out.duplicate().apply { clear() }
    var read = 0
    while (true) {
      val chunk = stream.data.peek() ?: break
      if (read + chunk.size > bufLen.toInt()) {
        if (read > 0) break
        target.put(chunk, 0, bufLen.toInt()); stream.data.poll(); stream.data.addFirst(chunk.copyOfRange(bufLen.toInt(), chunk.size))
        read = bufLen.toInt()
        break
      }
      target.put(stream.data.poll()); read += chunk.size
    }
    fin.put(0, (stream.fin && stream.data.isEmpty()).toByte())
    return size(if (read == 0 && !stream.fin) DONE else read.toLong())
  }

  override fun quiche_conn_stream_send(conn: PointerByReference, streamId: Long, buf: ByteArray, bufLen: NativeSize, fin: Byte): NativeSize {
    val c = conn.conn
    if (c.closed) return size(INVALID_STATE)
    // Each call queues at most 1200 bytes as one datagram, whereas in quiche the accepted length
    // depends on the stream's flow-control capacity.
    val length = minOf(bufLen.toInt(), MAX_PAYLOAD)
    c.outgoing.add(ByteBuffer.allocate(10 + length).put(STREAM).putLong(streamId)
                     .put(if (length == bufLen.toInt()) fin else 0).put(buf, 0, length).array())
    return size(length.toLong())
  }

  override fun quiche_conn_close(conn: PointerByReference, app: Byte, err: Long, reason: Pointer?, reasonLen: NativeSize): Int {
    val c = conn.conn
    if (c.closed) return DONE.toInt()
    c.outgoing.add(byteArrayOf(CLOSE))
    // Marked closed at once here, whereas quiche reports a connection closed only after its
    // closing or draining period ends.
    c.closed = true
    return 0
  }

  /**
   * Only drops stream data here, whereas quiche frees the connection itself.
   */
  override fun quiche_conn_free(conn: PointerByReference) { conn.conn.streams.clear() }
}
