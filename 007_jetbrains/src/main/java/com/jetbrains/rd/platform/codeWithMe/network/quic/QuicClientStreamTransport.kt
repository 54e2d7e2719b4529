/*
 * Runs the client side of a QUIC connection over a shared datagram socket and moves whole byte
 * chunks between blocking queues and one QUIC stream. The constructor creates the native quiche
 * connection, subscribes to the peer's datagrams (each is queued and signals the wakeup queue),
 * and starts a dedicated daemon thread. That thread loops: it waits on the wakeup queue for at
 * most quiche's timer, feeds queued datagrams into the connection, handles timeouts and state
 * changes, drains readable streams into receivedQueue, writes toSendQueue onto stream 4, then
 * flushes outgoing packets to the peer. Ending the lifetime joins the thread and marks the state
 * closed, and the thread frees the native connection as it exits.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.quiche.stubs.quiche_recv_info
import com.jetbrains.quiche.stubs.quiche_send_info
import com.jetbrains.rd.platform.codeWithMe.guard.ClosedState
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionStateConnected
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionStateConnecting
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionStateFailed
import com.jetbrains.rd.platform.codeWithMe.guard.ThreadSafeProperty
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.string.printToString
import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference
import com.sun.jna.ptr.PointerByReference
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * The lifetime bounds the whole connection: its termination stops the worker thread. idleTimeout
 * is passed to the quiche configuration, and hostName is given to quiche_connect together with the
 * connection id and both socket addresses.
 */
class QuicClientStreamTransport(
  private val lifetime: Lifetime,
  private val localSocket: IDatagramSocketWrapper,
  private val peer: InetSocketAddress,
  private val hostName: String,
  private val idleTimeout: Duration,
) : QuicStreamTransport() {
  /**
   * Prefixes every log line and the worker thread's name, with the peer address appended so
   * several transports can be told apart in logs.
   */
  override val name: String = decryptString(-1223931660 - 8618, 1223931660 + 12850, 88002655968953L.toInt()) + peer

  /**
   * Written by the worker thread and by lifetime termination. The loop promotes it from
   * ConnectionStateConnecting to ConnectionStateConnected, or ends it as ClosedState or
   * ConnectionStateFailed, based on what quiche reports.
   */
  private val myConnectionState = ThreadSafeProperty()

  /**
   * Socket callbacks only enqueue here and the worker thread alone drains the queue, so
   * quiche_conn_recv is only ever called on that thread.
   */
  private val socketReceivedDatagrams = LinkedBlockingQueue<Pair<InetSocketAddress, ByteArray>>()

  override val receivedQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque<ByteArray>()
  override val toSendQueue: BlockingDeque<ByteArray> = LinkedBlockingDeque<ByteArray>()
  /**
   * Any element added wakes the worker before its timer expires; the Boolean value itself is never
   * read.
   */
  override val wakeupQueue: BlockingDeque<Boolean> = LinkedBlockingDeque<Boolean>()

  /**
   * The `!!` throws during construction if the socket has no local address. Both native addresses
   * are built once and reused for quiche_connect and for every receive info.
   */
  private val localSockAddress = localSocket.localAddress!!.quicheSockAddr
  private val peerSockAddr = peer.quicheSockAddr

  override val connected: ThreadSafeProperty get() = myConnectionState

  /**
   * Property initializers run in declaration order, so this must stay below localSockAddress and
   * peerSockAddr, which quicConnection reads.
   */
  private val connection = quicConnection()

  /**
   * Creates the native connection with a fresh random 16-byte connection id and a config that
   * carries the idle timeout and two supported protocol names. The returned handle belongs to the
   * worker thread, which frees it in its finally block.
   */
  private fun quicConnection(): PointerByReference {
    val stringKey = 137029960341614L.toInt()
    val connectionId = Random.nextBytes(16)
    val configurator = QuicheConfig().apply {
      setCommonSensibleOptions(idleTimeout)
      setSupportedProtocols(
        decryptString(-971228700 + 10156, 971228700 - 16574, stringKey),
        decryptString(-971228700 + 10157, 971228700 + 7038, stringKey))
    }

    val connection = Quiche.library.quiche_connect(
      hostName,
      connectionId,
      NativeSize(connectionId.size.toLong()),
      localSockAddress.quicheSockAddr, localSockAddress.nativeSize,
      peerSockAddr.quicheSockAddr, peerSockAddr.nativeSize,
      configurator.pointer)

    return connection
  }

  init {
    // Logs every state change together with the previous value, for as long as the lifetime lasts.
    myConnectionState.adviseWithPrev(lifetime) { previous, current ->
      logger.info(describeTransition(previous.asNullable, current))
    }

    // Only datagrams whose source is the peer reach this handler. Each one is queued with the peer
    // as its address, then the worker is woken to process it.
    localSocket.adviseOnSpecificAddressPackets(lifetime, peer) {
      if (logger.isTraceEnabled) {
        logger.trace(name + decryptString(1247917470 + 22219, -1247917470 - 19281, 110588065904041L.toInt())
                     + peer.printToString()
                     + decryptString(1247917470 + 22218, -1247917470 - 34275, 110588065904041L.toInt())
                     + it.size)
      }

      socketReceivedDatagrams.add(peer to it)

      wakeupQueue.add(true)
    }

    // Datagrams from any other address are traced and then dropped.
    localSocket.adviseOnRemainingPackets(lifetime) { address, datagram ->
      if(logger.isTraceEnabled) {
        logger.trace(name + decryptString(-813027210 + 47427, -813027210 + 39423, 79825449160821L.toInt())
                     + address.printToString()
                     + decryptString(-813027210 + 47422, 813027210 - 44519, 79825449160821L.toInt())
                     + datagram.size)
      }
    }

    // Kick-off distribution
    wakeupQueue.add(true)

    if (logger.isTraceEnabled) {
      logger.trace(name + decryptString(-1223931660 - 8619, 1223931660 + 1858, 88002655968953L.toInt()))
    }

    // Priority 10 is Thread.MAX_PRIORITY. The daemon flag keeps this thread from holding the JVM
    // open.
    val quicThread = thread(
      isDaemon = true,
      name = decryptString(-1223931660 - 8620, 1223931660 + 8195, 88002655968953L.toInt()) + peer,
      priority = 10
    ) {
      quicThread()
    }

    // The worker notices the ended lifetime once its wakeup poll returns, which takes at most its
    // current timer or one second, so the join waits for that before the state is set to closed.
    lifetime.onTermination {
      if (logger.isTraceEnabled) {
        logger.trace(name + decryptString(1730124000 - 11658, 1730124000 - 13313, 139875930018459L.toInt()))
      }
      ThreadUtil.gracefullyJoinThread(quicThread)
      myConnectionState.tryUpdate(ClosedState)
    }
  }

  /**
   * The steps in one iteration run in a fixed order: wait, feed input, handle timeouts, check the
   * state, read streams, queue stream data, then flush packets. The flush comes last so that
   * acknowledgements, new data and close frames produced by the earlier steps go out in the same
   * pass.
   */
  private fun quicThread() {
    val stringKey = 138110164634397L.toInt()
    // Native memory reused for the send info of every packet instead of a fresh allocation per
    // call.
    val sendInfoMemory = Memory(512)
    val libQuiche = Quiche.library

    try {
      // One 64 KiB buffer serves both stream reads and packet output. It is safe to share because
      // each use copies its bytes out (copyOf) before the buffer is used again.
      val buffer = ByteBuffer.allocate(65536)
      // Receives the stream fin flag
      val sendReason = ByteBuffer.allocate(1)

      logger.info(name + decryptString(1196275890 + 14894, 1196275890 - 9925, stringKey))

      // The loop runs while the state counts as active. Setting ClosedState or a failed state
      // inside an iteration ends the loop at the next check.
      while (ThreadSafeProperty.isActive(myConnectionState)) {
        if (logger.isTraceEnabled) {
          logger.trace(name + decryptString(1196275890 + 14901, 1196275890 + 8649, stringKey)
                       + libQuiche.quiche_conn_timeout_as_millis(connection)
                       + decryptString(1196275890 + 14900, 1196275890 - 9484, stringKey))
        }

        // quiche's timer is read each iteration, because every receive and send can move its
        // deadline.
        val timeoutNanos = libQuiche.quiche_conn_timeout_as_nanos(connection)

        // A negative value means no timer is armed. The one-second fallback (1_000_000_000 ns)
        // still makes the loop recheck the lifetime and state at least once a second.
        val timeoutNanosSafe = if (timeoutNanos >= 0) timeoutNanos else {
          // There is no active timer, so let's set to some safety value
          1_000_000_000L
        }

        // The poll result is ignored: a wakeup signal and an expired timer lead to the same
        // processing below.
        wakeupQueue.poll(timeoutNanosSafe, TimeUnit.NANOSECONDS)
        // The check comes right after the wait, so a lifetime that ended during the wait stops the
        // thread before any more native calls are made.
        if (lifetime.isNotAlive || !ThreadSafeProperty.isActive(myConnectionState)) {
          logger.info(name + decryptString(1196275890 + 14899, 1196275890 + 15211, stringKey)
                      + myConnectionState.value
                      + decryptString(1196275890 + 14898, -1196275890 + 14279, stringKey)
                      + lifetime.isAlive)
          break
        }

        // Drains every datagram queued so far. The receive info always names peerSockAddr as the
        // source, which matches the queue's contents because only the peer handler adds to it.
        while (true) {
          val input = socketReceivedDatagrams.poll() ?: break
          val (addr, bytes) = input

          if (logger.isTraceEnabled) {
            logger.trace(name + decryptString(1196275890 + 14921, 1196275890 + 11887, stringKey)
                         + addr.printToString()
                         + decryptString(1196275890 + 14920, -1196275890 - 15865, stringKey)
                         + QuicheCommon.toNativeSize(bytes.size))
          }

          val recvInfo = quiche_recv_info(
            peerSockAddr.quicheSockAddr, peerSockAddr.size(),
            localSockAddress.quicheSockAddr, localSockAddress.size()
          )

          val readLen = libQuiche.quiche_conn_recv(
            connection,
            ByteBuffer.wrap(bytes),
            QuicheCommon.toNativeSize(bytes.size),
            recvInfo
          ).toLong()

          // If assertQuicheError throws on a negative result, the Throwable handler below marks
          // the connection failed and the thread ends.
          QuicheCommon.assertQuicheError(decryptString(1196275890 + 14919, 1196275890 + 15912, stringKey), readLen)
        }

        // Called every iteration, including early wakeups, so that expired loss-detection and idle
        // timers are handled before the state is checked.
        libQuiche.quiche_conn_on_timeout(connection)
        // Only a connecting connection is promoted, so the connected state is set exactly once, at
        // the first iteration where the handshake is complete.
        if (myConnectionState.value == ConnectionStateConnecting) {
          val established = QuicheCommon.toBoolean(libQuiche.quiche_conn_is_established(connection))
          if (logger.isTraceEnabled) {
            logger.trace(name + decryptString(1196275890 + 14918, 1196275890 + 13438, stringKey) + established)
          }
          if (established) {
            myConnectionState.set(ConnectionStateConnected)
          }
        }

        // A connection closed while still connecting never finished its handshake and is reported
        // as a timeout failure. Once connected, closing is a normal end. In any other state the
        // loop just continues.
        if (QuicheCommon.toBoolean(libQuiche.quiche_conn_is_closed(connection))) {
          val state = myConnectionState.value
          if (state == ConnectionStateConnected) {
            myConnectionState.set(ClosedState)
            break
          } else if (state == ConnectionStateConnecting) {
            val e = QuicTimeoutException(decryptString(1196275890 + 14925, 1196275890 - 6315, stringKey))
            myConnectionState.set(ConnectionStateFailed(e))
            break
          }
        }

        // Streams are read only after the handshake; before that, quiche has no application data
        // to deliver.
        if (ThreadSafeProperty.isConnected(myConnectionState)) {
          // The native iterator must be freed whatever happens, so the finally covers exceptions
          // from assertQuicheError and the break on fin as well.
          val streamReadable = libQuiche.quiche_conn_readable(connection)
          try {
            while (true) {
              val streamIter = LongByReference()
              if (!QuicheCommon.toBoolean(libQuiche.quiche_stream_iter_next(streamReadable, streamIter))) break
              val streamId = streamIter.value

              // do stream recv
              val readLen = libQuiche.quiche_conn_stream_recv(
                connection, streamId,
                buffer,
                QuicheCommon.toNativeSize(buffer.capacity()),
                sendReason
              ).toLong()

              QuicheCommon.assertQuicheError(decryptString(1196275890 + 14924, -1196275890 + 8422, stringKey), readLen)

              if (logger.isTraceEnabled) {
                logger.trace(name + decryptString(1196275890 + 14923, -1196275890 - 1806, stringKey)
                             + streamId + " " + readLen
                             + decryptString(1196275890 + 14922, 1196275890 - 7369, stringKey))
              }

              // Only the first readLen bytes are copied, because the buffer is reused and may hold
              // older data past that point.
              receivedQueue.add(buffer.array().copyOf(readLen.toInt()))

              // The peer finished the stream: close the connection
              if (QuicheCommon.toBoolean(sendReason[0])) {
                logger.info(name + decryptString(1196275890 + 14913, -1196275890 + 1836, stringKey))
                val closeResult = libQuiche.quiche_conn_close(connection, QuicheCommon.toByte(true), 0L, Pointer.NULL,
                                                              QuicheCommon.toNativeSize(0))
                if (closeResult < 0) {
                  logger.warn(decryptString(1196275890 + 14912, -1196275890 - 2377, stringKey)
                              + QuicheCommon.getQuicheErrorName(closeResult))
                }
                myConnectionState.set(ClosedState)
                break
              }
            }
          } finally {
            libQuiche.quiche_stream_iter_free(streamReadable)
          }
        }

        // Data may be sent once the handshake is established or while 0-RTT early data is allowed.
        val established = QuicheCommon.toBoolean(libQuiche.quiche_conn_is_established(connection))
        val inEarlyData = QuicheCommon.toBoolean(libQuiche.quiche_conn_is_in_early_data(connection))

        if (logger.isTraceEnabled) {
          logger.trace(name + decryptString(1196275890 + 14911, -1196275890 + 8205, stringKey) + established
                       + decryptString(1196275890 + 14910, -1196275890 - 8041, stringKey) + inEarlyData)
        }

        if (established || inEarlyData) {
          while (true) {
            // Each chunk is written to stream id 4 without fin, so the stream stays open for later
            // chunks. In QUIC numbering, ids whose two low bits are zero are client-initiated
            // bidirectional streams.
            val data = toSendQueue.poll() ?: break
            val openedBiStreamRaw = libQuiche.quiche_conn_stream_send(
              connection, 4, data, QuicheCommon.toNativeSize(data.size),
              QuicheCommon.toByte(false)
            )
            val openedBiStream = openedBiStreamRaw.toLong()

            // Done means quiche can accept nothing right now. The whole chunk goes back to the
            // front of the queue, and the added wakeup makes the next poll return at once.
            if (QuicheCommon.isQuicheErrDone(openedBiStream)) {
              if (logger.isTraceEnabled) {
                logger.trace(decryptString(1196275890 + 14917, 1196275890 - 1038, stringKey) + data.size)
              }
              addToSendQueue(data)
              break
            }

            QuicheCommon.assertQuicheError(decryptString(1196275890 + 14916, 1196275890 + 17367, stringKey), openedBiStream)

            // A partial write requeues the unsent tail at the front. For example, 600 bytes
            // accepted out of 1000 requeues bytes 600 to 999, which the next poll picks up again
            // immediately. A write of 0 bytes requeues the whole chunk and stops sending for this
            // iteration.
            if (openedBiStream > data.size) {
              throw IOException(decryptString(1196275890 + 14915, 1196275890 + 1756, stringKey) + openedBiStream
                                + decryptString(1196275890 + 14914, 1196275890 - 8430, stringKey) + data.size)
            } else if (openedBiStream < data.size) {
              if (logger.isTraceEnabled) {
                logger.trace(name + decryptString(1196275890 + 14873, -1196275890 + 1539, stringKey) + openedBiStream
                             + decryptString(1196275890 + 14872, -1196275890 - 13141, stringKey) + data.size)
              }
              addToSendQueue(data.copyOfRange(openedBiStream.toInt(), data.size))
              if (openedBiStream == 0L) break
            }
          }
        }

        // Each quiche_conn_send call writes at most one packet into the buffer; the loop repeats
        // until quiche reports Done.
        while (true) {
          // rewind resets the position because the buffer is passed to the native call as a whole
          // each time.
          buffer.rewind()
          if (logger.isTraceEnabled) {
            logger.trace(name + decryptString(1196275890 + 14871, -1196275890 + 5262, stringKey) + buffer.capacity()
                         + decryptString(1196275890 + 14870, 1196275890 + 6155, stringKey) + buffer.printToString())
          }

          val bwPacer = quiche_send_info(sendInfoMemory)
          val produced = libQuiche.quiche_conn_send(connection, buffer, QuicheCommon.toNativeSize(buffer.capacity()), bwPacer).toLong()

          if (logger.isTraceEnabled) {
            logger.trace(name + decryptString(1196275890 + 14877, 1196275890 + 7839, stringKey) + produced
                         + decryptString(1196275890 + 14876, -1196275890 + 7447, stringKey))
          }

          if (QuicheCommon.isQuicheErrDone(produced)) break

          QuicheCommon.assertQuicheError(decryptString(1196275890 + 14875, -1196275890 - 17140, stringKey), produced)

          if (logger.isTraceEnabled) {
            logger.trace(name + decryptString(1196275890 + 14874, 1196275890 + 10149, stringKey) + produced
                         + decryptString(1196275890 + 14865, 1196275890 - 10941, stringKey))
          }

          try {
            if (logger.isTraceEnabled) {
              logger.trace(name + decryptString(1196275890 + 14864, 1196275890 - 5154, stringKey) + produced
                           + decryptString(1196275890 + 14863, 1196275890 + 2500, stringKey)
                           + localSocket.localAddress.printToString()
                           + decryptString(1196275890 + 14862, -1196275890 - 9072, stringKey)
                           + peer.printToString())
            }
            val dataToSend = buffer.array().copyOf(produced.toInt())
            // A failed socket send is only logged. The loop moves on to the next packet and the
            // connection stays up.
            localSocket.send(dataToSend, peer)
          } catch (e: IOException) {
            logger.warn(name + decryptString(1196275890 + 14867, -1196275890 + 501, stringKey) + e.message, e)
          }
        }
      }
    } catch (e: InterruptedException) {
      logger.info(name + decryptString(1196275890 + 14889, 1196275890 + 11958, stringKey))
    } catch (t: Throwable) {
      logger.warn(name + decryptString(1196275890 + 14887, -1196275890 - 9527, stringKey) + t.message, t)
      myConnectionState.set(ConnectionStateFailed(t))
    } finally {
      // Runs on every exit path. After this the connection handle must not be used, which holds
      // because only this thread calls into it.
      libQuiche.quiche_conn_free(connection)
      sendInfoMemory.clear()

      logger.info(name + decryptString(1196275890 + 14888, 1196275890 - 13366, stringKey))
    }
  }

  /**
   * addFirst keeps the original order: a requeued remainder is sent before chunks that were queued
   * later. The wakeup makes the loop retry without waiting for the timer.
   */
  private fun addToSendQueue(arr: ByteArray) {
    toSendQueue.addFirst(arr)
    wakeupQueue.add(true)
  }

  companion object {
    /**
     * Filled once by the companion init and indexed by the slot that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with one entry per table slot, so each entry is decoded at most once.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: length-prefixed segments, each XOR-masked
    init {
      val strings = arrayOfNulls<String>(60)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 8
      var position = -1
      var xorKey = 23
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) { 0 -> 48; 1 -> 19; 2 -> 18; 3 -> 27; 4 -> 52; 5 -> 74; else -> 65 }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        data = ""
        dataLength = data.length
        segmentLength = '!'.code
        position = -1
        xorKey = 78
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(60)
    }

    // Decodes an entry of the string table once and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from the index and the key combined by xor with a constant, keeping the low
      // 16 bits. It must land inside the 60-entry tables.
      val slot = (index xor key xor 0x79f6) and 0xffff
      // Decoding always produces the same result, so two threads that both see an empty slot store
      // equal interned strings.
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val offset = when (chars[0].code and 0xff) {
          0 -> 2; 1 -> 154; 2 -> 132; 3 -> 156; 4 -> 162; 5 -> 212; 6 -> 65; 7 -> 155; 8 -> 157; 9 -> 20
          10 -> 60; 11 -> 19; 12 -> 207; 13 -> 227; 14 -> 14; 15 -> 97; 16 -> 244; 17 -> 92; 18 -> 71; 19 -> 22
          20 -> 201; 21 -> 191; 22 -> 204; 23 -> 177; 24 -> 38; 25 -> 249; 26 -> 113; 27 -> 169; 28 -> 135; 29 -> 72
          30 -> 29; 31 -> 37; 32 -> 213; 33 -> 188; 34 -> 56; 35 -> 126; 36 -> 198; 37 -> 208; 38 -> 57; 39 -> 111
          40 -> 141; 41 -> 218; 42 -> 236; 43 -> 144; 44 -> 250; 45 -> 39; 46 -> 178; 47 -> 59; 48 -> 203; 49 -> 108
          50 -> 238; 51 -> 143; 52 -> 194; 53 -> 127; 54 -> 224; 55 -> 130; 56 -> 225; 57 -> 175; 58 -> 230; 59 -> 180
          60 -> 121; 61 -> 252; 62 -> 5; 63 -> 70; 64 -> 176; 65 -> 124; 66 -> 229; 67 -> 10; 68 -> 120; 69 -> 66
          70 -> 145; 71 -> 83; 72 -> 91; 73 -> 147; 74 -> 214; 75 -> 246; 76 -> 216; 77 -> 142; 78 -> 122; 79 -> 239
          80 -> 134; 81 -> 131; 82 -> 158; 83 -> 215; 84 -> 98; 85 -> 189; 86 -> 202; 87 -> 167; 88 -> 206; 89 -> 219
          90 -> 254; 91 -> 168; 92 -> 51; 93 -> 101; 94 -> 78; 95 -> 129; 96 -> 253; 97 -> 50; 98 -> 104; 99 -> 26
          100 -> 172; 101 -> 94; 102 -> 68; 103 -> 116; 104 -> 25; 105 -> 96; 106 -> 12; 107 -> 44; 108 -> 192; 109 -> 222
          110 -> 243; 111 -> 118; 112 -> 245; 113 -> 31; 114 -> 86; 115 -> 187; 116 -> 139; 117 -> 220; 118 -> 125; 119 -> 11
          120 -> 197; 121 -> 112; 122 -> 226; 123 -> 170; 124 -> 196; 125 -> 54; 126 -> 34; 127 -> 237; 128 -> 82; 129 -> 8
          130 -> 115; 131 -> 163; 132 -> 182; 133 -> 45; 134 -> 210; 135 -> 153; 136 -> 9; 137 -> 209; 138 -> 7; 139 -> 32
          140 -> 148; 141 -> 179; 142 -> 47; 143 -> 89; 144 -> 76; 145 -> 16; 146 -> 17; 147 -> 200; 148 -> 75; 149 -> 105
          150 -> 164; 151 -> 15; 152 -> 152; 153 -> 171; 154 -> 190; 155 -> 205; 156 -> 247; 157 -> 217; 158 -> 174; 159 -> 234
          160 -> 193; 161 -> 85; 162 -> 30; 163 -> 40; 164 -> 160; 165 -> 255; 166 -> 240; 167 -> 140; 168 -> 128; 169 -> 102
          170 -> 161; 171 -> 195; 172 -> 13; 173 -> 24; 174 -> 73; 175 -> 106; 176 -> 27; 177 -> 119; 178 -> 74; 179 -> 87
          180 -> 228; 181 -> 58; 182 -> 114; 183 -> 21; 184 -> 43; 185 -> 0; 186 -> 41; 187 -> 69; 188 -> 61; 189 -> 48
          190 -> 151; 191 -> 223; 192 -> 110; 193 -> 137; 194 -> 49; 195 -> 248; 196 -> 33; 197 -> 28; 198 -> 88; 199 -> 233
          200 -> 46; 201 -> 42; 202 -> 221; 203 -> 138; 204 -> 211; 205 -> 150; 206 -> 90; 207 -> 241; 208 -> 6; 209 -> 117
          210 -> 136; 211 -> 107; 212 -> 99; 213 -> 133; 214 -> 159; 215 -> 23; 216 -> 80; 217 -> 103; 218 -> 1; 219 -> 55
          220 -> 77; 221 -> 3; 222 -> 109; 223 -> 185; 224 -> 173; 225 -> 199; 226 -> 4; 227 -> 35; 228 -> 231; 229 -> 183
          230 -> 165; 231 -> 67; 232 -> 36; 233 -> 166; 234 -> 186; 235 -> 184; 236 -> 251; 237 -> 123; 238 -> 242; 239 -> 53
          240 -> 93; 241 -> 181; 242 -> 81; 243 -> 95; 244 -> 63; 245 -> 232; 246 -> 64; 247 -> 18; 248 -> 149; 249 -> 84
          250 -> 62; 251 -> 79; 252 -> 146; 253 -> 52; 254 -> 100
          else -> 235
        }
        // The seed and key, combined by xor, give two starting bytes: the low byte for even
        // positions and the next byte for odd positions. Each is lowered by the offset picked from
        // the first character and wrapped into 0..255.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // (k ushr 3) or (k shl 5), masked to 0xff, rotates the 8-bit key right by three.
            // Xoring in the decoded character makes each key depend on every earlier character at
            // the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}

/**
 * A single file-level logger is shared by every transport instance; each message is told apart by
 * its name prefix.
 */
private val logger = Logger.getInstance(QuicClientStreamTransport::class.java)
