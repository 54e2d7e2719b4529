/*
 * Forwards traffic between a forwarded port in the rd protocol model and a socket on the local
 * loopback address. The constructor builds two byte counters, subscribes to the port state for
 * logging, creates one single-thread scheduler for the wrapper and watches the port's connections.
 * Each connection gets a daemon thread that opens a loopback socket on the port number and
 * connects the remote shutdown signals and incoming chunks to that socket. The thread then reads
 * the socket in a loop and fires what it reads as chunks back through the model; when the loop
 * ends, both destination shutdown signals fire. Every log text, counter name, unit and registry
 * key comes from decodeString, which decodes entries from companion arrays filled when the class
 * loads and caches each decoded entry by slot.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.scheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import io.opentelemetry.api.metrics.LongCounter
import io.opentelemetry.api.metrics.Meter
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

class SocketWrapperForPort(private val lifetime: Lifetime, private val rdPort: RdForwardedPort) {
  companion object {
    /**
     * Holds 56 encoded entries filled by the companion init; decodeString reads an entry by its
     * slot.
     */
    private val stringTable: Array<String?>
    /**
     * Parallel 56-slot array of decoded strings; a null slot has not been decoded yet.
     */
    private val stringCache: Array<String?>

    init {
      // Unpacks the obfuscated string constants used by decodeString
      val unpacked = arrayOfNulls<String>(56)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var mixKey = 39
      var secondBlock = false
      // position starts at -1 and is incremented before each substring, so the first chunk uses
      // the preset chunkLength and each later chunk starts one past the character that gave its
      // length. Each character is XORed with mixKey XOR a mask picked by its index mod 7. When the
      // first block runs out, the loop switches once to a second block with a new chunk length and
      // mixKey, then stops after that block.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 64
            1 -> 118
            2 -> 79
            3 -> 10
            4 -> 56
            5 -> 110
            else -> 84
          }
          chars[index] = (chars[index].code xor (mixKey xor mask)).toChar()
          index++
        } while (index < chars.size)
        // count advances once per chunk, so the two blocks together must yield at most 56 chunks
        // or this store goes past the array's end.
        unpacked[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = '2'.code
        position = -1
        mixKey = 90
        secondBlock = true
      }
      stringTable = unpacked
      // The cache starts empty, so each slot is decoded lazily on first use.
      stringCache = arrayOfNulls(56)
    }

    private val logger = Logger.getInstance(Companion::class.java)

    // Decodes one of the obfuscated string constants and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, so the slot is in 0..65535; callers must pass arguments
      // that land it in 0..55 or the array access throws.
      val slot = (index xor key xor 0xffffd8b0.toInt()) and 0xffff
      // The cache is keyed by slot alone: once a slot is decoded, later calls for that slot return
      // the cached text whatever seed they pass.
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The shift comes from a 256-entry table keyed by the low byte of the entry's first
        // character; the else branch covers the last key.
        val shift = when (chars[0].code and 0xff) {
          0 -> 103; 1 -> 224; 2 -> 23; 3 -> 179; 4 -> 133; 5 -> 46; 6 -> 22; 7 -> 93
          8 -> 97; 9 -> 221; 10 -> 110; 11 -> 106; 12 -> 154; 13 -> 247; 14 -> 19; 15 -> 25
          16 -> 21; 17 -> 212; 18 -> 26; 19 -> 177; 20 -> 56; 21 -> 135; 22 -> 205; 23 -> 213
          24 -> 181; 25 -> 170; 26 -> 146; 27 -> 50; 28 -> 3; 29 -> 109; 30 -> 193; 31 -> 235
          32 -> 28; 33 -> 90; 34 -> 158; 35 -> 238; 36 -> 166; 37 -> 225; 38 -> 34; 39 -> 180
          40 -> 234; 41 -> 178; 42 -> 140; 43 -> 78; 44 -> 105; 45 -> 222; 46 -> 126; 47 -> 82
          48 -> 214; 49 -> 187; 50 -> 143; 51 -> 252; 52 -> 6; 53 -> 73; 54 -> 156; 55 -> 62
          56 -> 167; 57 -> 1; 58 -> 59; 59 -> 144; 60 -> 71; 61 -> 18; 62 -> 49; 63 -> 89
          64 -> 219; 65 -> 134; 66 -> 161; 67 -> 120; 68 -> 37; 69 -> 45; 70 -> 197; 71 -> 4
          72 -> 254; 73 -> 141; 74 -> 149; 75 -> 55; 76 -> 132; 77 -> 217; 78 -> 10; 79 -> 211
          80 -> 7; 81 -> 14; 82 -> 88; 83 -> 20; 84 -> 99; 85 -> 124; 86 -> 171; 87 -> 163
          88 -> 114; 89 -> 80; 90 -> 246; 91 -> 148; 92 -> 95; 93 -> 192; 94 -> 58; 95 -> 138
          96 -> 24; 97 -> 111; 98 -> 2; 99 -> 101; 100 -> 195; 101 -> 31; 102 -> 112; 103 -> 8
          104 -> 13; 105 -> 200; 106 -> 183; 107 -> 243; 108 -> 43; 109 -> 75; 110 -> 209; 111 -> 194
          112 -> 35; 113 -> 185; 114 -> 145; 115 -> 253; 116 -> 242; 117 -> 116; 118 -> 172; 119 -> 60
          120 -> 153; 121 -> 152; 122 -> 215; 123 -> 223; 124 -> 74; 125 -> 52; 126 -> 79; 127 -> 81
          128 -> 119; 129 -> 98; 130 -> 38; 131 -> 44; 132 -> 121; 133 -> 182; 134 -> 220; 135 -> 218
          136 -> 91; 137 -> 102; 138 -> 162; 139 -> 100; 140 -> 244; 141 -> 123; 142 -> 250; 143 -> 32
          144 -> 86; 145 -> 186; 146 -> 70; 147 -> 208; 148 -> 104; 149 -> 150; 150 -> 196; 151 -> 251
          152 -> 27; 153 -> 232; 154 -> 125; 155 -> 142; 156 -> 136; 157 -> 113; 158 -> 9; 159 -> 67
          160 -> 204; 161 -> 117; 162 -> 15; 163 -> 94; 164 -> 42; 165 -> 77; 166 -> 127; 167 -> 226
          168 -> 249; 169 -> 174; 170 -> 107; 171 -> 76; 172 -> 92; 173 -> 54; 174 -> 53; 175 -> 240
          176 -> 155; 177 -> 83; 178 -> 239; 179 -> 48; 180 -> 87; 181 -> 36; 182 -> 115; 183 -> 69
          184 -> 191; 185 -> 201; 186 -> 30; 187 -> 137; 188 -> 85; 189 -> 29; 190 -> 47; 191 -> 248
          192 -> 51; 193 -> 176; 194 -> 202; 195 -> 151; 196 -> 233; 197 -> 198; 198 -> 231; 199 -> 129
          200 -> 0; 201 -> 17; 202 -> 230; 203 -> 157; 204 -> 65; 205 -> 241; 206 -> 66; 207 -> 237
          208 -> 72; 209 -> 61; 210 -> 63; 211 -> 188; 212 -> 189; 213 -> 147; 214 -> 228; 215 -> 11
          216 -> 5; 217 -> 139; 218 -> 159; 219 -> 207; 220 -> 68; 221 -> 169; 222 -> 12; 223 -> 168
          224 -> 33; 225 -> 175; 226 -> 122; 227 -> 41; 228 -> 96; 229 -> 229; 230 -> 128; 231 -> 130
          232 -> 236; 233 -> 210; 234 -> 173; 235 -> 199; 236 -> 64; 237 -> 255; 238 -> 84; 239 -> 227
          240 -> 131; 241 -> 16; 242 -> 184; 243 -> 216; 244 -> 206; 245 -> 57; 246 -> 245; 247 -> 203
          248 -> 165; 249 -> 164; 250 -> 40; 251 -> 108; 252 -> 39; 253 -> 118; 254 -> 190
          else -> 160
        }
        // seed XOR key supplies two byte keys, its low byte for even positions and its second byte
        // for odd ones, each reduced by shift and wrapped into 0..255. For example, a low byte of
        // 10 with shift 30 gives -20, then 236.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // After each character is decoded, the key for its parity is rotated right by 3 bits
        // within a byte and XORed with the decoded character. Each output therefore depends on the
        // earlier outputs of the same parity, so the characters must be processed in order.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }

  /**
   * Meter under the RDCT scope; both counters below are registered on it.
   */
  private val meter: Meter = TelemetryManager.getMeter(RDCT)
  private val sentBytesCounter: LongCounter
  private val receivedBytesCounter: LongCounter

  init {
    // Only the low 32 bits of the Long survive toInt; this value is the key for every decodeString
    // call in this block, and each method below derives its own key the same way.
    val key = 43946843047463L.toInt()
    // sentBytesCounter grows by the bytes read from the local socket and receivedBytesCounter by
    // the bytes written into it, as monitorConnection shows.
    sentBytesCounter = meter.counterBuilder(decodeString(-737661960 - 19811, 737661960 + 36252, key))
      .setUnit(decodeString(-737661960 - 19812, -737661960 - 25839, key))
      .build()
    receivedBytesCounter = meter.counterBuilder(decodeString(-737661960 - 19813, 737661960 + 40634, key))
      .setUnit(decodeString(-737661960 - 19814, 737661960 + 24644, key))
      .build()

    logger.info(decodeString(-737661960 - 19815, -737661960 - 21141, key) + rdPort.portNumber)

    // The port state subscription only logs and ends with the wrapper's lifetime.
    rdPort.rdPortState.advise(lifetime, ::onPortState)

    val portNumber = rdPort.portNumber

    // One scheduler serves all of this port's connections; monitorConnection assigns it to each
    // connection before subscribing to any of that connection's signals.
    val scheduler = SingleThreadScheduler(lifetime, decodeString(-737661960 - 19816, -737661960 - 40219, key) + portNumber)

    // view calls onConnection for each connection entry, passing a lifetime lt for that entry;
    // monitorConnection uses lt to bound its subscriptions, its read loop and the socket.
    rdPort.connections.view(lifetime) { lt, id, rdConnection ->
      onConnection(scheduler, lt, id, rdConnection)
    }
  }

  /**
   * Starts the blocking per-connection work on its own thread so that the view callback returns
   * immediately.
   */
  private fun onConnection(
    scheduler: SingleThreadScheduler,
    connectionLifetime: Lifetime,
    i: Int,
    rdConnection: RdConnection
  ) {
    val key = 5145571778826L.toInt()

    logger.debug {
      decodeString(-200930310 - 21085, -200930310 - 21172, key) + rdConnection.connectionId +
      decodeString(-200930310 - 21096, -200930310 - 28680, key) + rdConnection.clientInitiatedPortNumber
    }

    // A daemon thread per connection, because monitorConnection blocks in socket reads until the
    // connection ends; its name carries the port number and the connection id.
    thread(isDaemon = true,
           name = decodeString(-200930310 - 21095, 200930310 + 33490, key) + rdPort.portNumber +
                  decodeString(-200930310 - 21070, 200930310 + 30189, key) + rdConnection.connectionId) {
      val threadKey = 57313054613726L.toInt()
      logger.info(decodeString(-1011073980 - -64521, 1010942910 + 57338, threadKey) + rdConnection.connectionId)
      monitorConnection(connectionLifetime, rdPort, rdConnection, scheduler)
    }

    // Only logs when the connection's lifetime ends; the socket is closed by the handler
    // registered in monitorConnection.
    connectionLifetime.onTermination {
      val terminationKey = 59761720452938L.toInt()
      logger.debug { decodeString(-1545446370 - 40000, -1545446370 - 52261, terminationKey) + rdConnection.connectionId }
    }
  }

  /**
   * The steps run in a fixed order: set the scheduler, connect, register the close, set the
   * timeout, advise the shutdown and data signals, fire ready, then read until the loop exits.
   * ready fires only after all three handlers are advised.
   */
  private fun monitorConnection(connectionLifetime: Lifetime,
                                rdPort: RdForwardedPort,
                                rdConnection: RdConnection,
                                scheduler: IScheduler) {
    val key = 120168516248807L.toInt()

    val connectionId = rdConnection.connectionId

    val port = rdPort.portNumber

    rdConnection.scheduler = scheduler

    val socket =
      try {
          // Connects to the loopback address on the forwarded port's own number.
          Socket(InetAddress.getLoopbackAddress(), port)
      }
      catch (e: IOException) {
        logger.warn(decodeString(373680570 + 53925, 373680570 + 53326, key) + port +
                    decodeString(373680570 + 53924, 373680570 + 53561, key) + connectionId, e)

        // On a failed connect, both destination shutdown signals fire and ready is never fired;
        // the method returns without subscribing to anything.
        rdConnection.destinationSocketInputShutdown.fire(Unit)
        rdConnection.destinationSocketOutputShutdown.fire(Unit)

        return
      }

    logger.debug {
      decodeString(373680570 + 53923, -373680570 - 50483, key) + port +
      decodeString(373680570 + 53922, -373680570 - 42568, key) + connectionId
    }

    // Closing the socket when the lifetime ends also makes a read blocked in the loop below throw
    // SocketException, which ends the loop.
    connectionLifetime.onTermination { socket.close() }

    // A value of zero or less leaves the socket's timeout unchanged; a positive value makes a read
    // that waits longer throw SocketTimeoutException, which ends the read loop.
    val timeoutInMillis = Registry.intValue(decodeString(373680570 + 53921, -373680570 - 41307, key))
    if (timeoutInMillis > 0) {
      socket.soTimeout = timeoutInMillis
    }

    // When the accepted side's input shuts down, only this socket's output is shut (a half-close);
    // the socket is closed fully once its input is already shut too. Errors are logged, not
    // rethrown.
    rdConnection.acceptedConnectionSocketInputShutdown.advise(connectionLifetime) {
      val shutdownKey = 50271529584066L.toInt()
      try {
        logger.debug {
          decodeString(1062584490 + 23727, -1062584490 - 43790, shutdownKey) + port +
          decodeString(1062584490 + 23732, -1062584490 - 47858, shutdownKey) + connectionId
        }
        socket.shutdownOutput()
        if (socket.isInputShutdown) {
          logger.debug {
            decodeString(1062584490 + 23733, 1062584490 + 25152, shutdownKey) + port +
            decodeString(1062584490 + 23730, 1062584490 + 45475, shutdownKey) + connectionId
          }
          socket.close()
        }
      }
      catch (e: Throwable) {
        logger.warn(decodeString(1062584490 + 23731, -1062584490 - 29097, shutdownKey) + port +
                    decodeString(1062584490 + 23730, 1062584490 + 45475, shutdownKey) + connectionId, e)
      }
    }

    // Mirrors the handler above: shuts this socket's input, and closes the socket if its output is
    // already shut.
    rdConnection.acceptedConnectionSocketOutputShutdown.advise(connectionLifetime) {
      val shutdownKey = 97735821772412L.toInt()
      try {
        logger.debug {
          decodeString(454026480 - 17908, -454026480 - -5369, shutdownKey) + port +
          decodeString(454026480 - 17934, 454026480 + 3331, shutdownKey) + connectionId
        }
        socket.shutdownInput()
        if (socket.isOutputShutdown) {
          logger.debug {
            decodeString(454026480 - 17907, -454026480 - -14082, shutdownKey) + port +
            decodeString(454026480 - 17934, 454026480 + 3331, shutdownKey) + connectionId
          }
          socket.close()
        }
      }
      catch (e: Throwable) {
        logger.warn(decodeString(454026480 - 17906, 454026480 + 1431, shutdownKey) + port +
                    decodeString(454026480 - 17934, 454026480 + 3331, shutdownKey) + connectionId, e)
      }
    }

    // Each incoming chunk adds its size to the received counter and is written to the socket's
    // output. A write failure fires destinationSocketOutputShutdown but leaves the read loop
    // running.
    rdConnection.toDestinationSocket.advise(connectionLifetime) { debugTrafficInfo ->
      val trafficKey = 1907051080357L.toInt()
      try {
        receivedBytesCounter.add(debugTrafficInfo.bytes.size.toLong())
        logger.trace {
          decodeString(-85588710 - 4857, -85588710 - 9630, trafficKey) + debugTrafficInfo.counter +
          decodeString(-85588710 - 4858, -85588710 - 31030, trafficKey) + connectionId
        }
        socket.getOutputStream().write(debugTrafficInfo.bytes)
      }
      catch (e: IOException) {
        logger.debug(decodeString(-85588710 - 4855, -85588710 - 14933, trafficKey) + port +
                     decodeString(-85588710 - 4831, -85588710 - 26608, trafficKey) + connectionId, e)
        rdConnection.destinationSocketOutputShutdown.fire(Unit)
      }
    }

    logger.debug {
      val sourcePort = rdConnection.clientInitiatedPortNumber
      // Null when the port state has no value or no socket address.
      val destinationPort = rdPort.rdPortState.valueOrNull?.socketAddress?.port
      decodeString(373680570 + 53920, 373811640 - 60905, key) + sourcePort +
      decodeString(373680570 + 53919, 373680570 + 51637, key) + destinationPort +
      decodeString(373680570 + 53918, -373680570 - 64739, key) + port +
      decodeString(373680570 + 53901, 373680570 + 59613, key) + connectionId
    }

    rdConnection.ready.fire(Unit)

    // offset is a chunk sequence number, not a byte offset: reads of 100, 50 and 10 bytes are sent
    // with counters 0, 1 and 2.
    var offset = 0

    // One 4 MiB buffer is reused for every read; take(bytesRead) copies just the bytes read, so
    // the next read does not change a chunk already fired.
    val receivingBuffer = ByteArray(4 * 1024 * 1024)

    // The lifetime is checked only before each read; a read that is already blocked ends through
    // the close registered above.
    while (connectionLifetime.isAlive) {
      try {
        logger.trace { decodeString(373680570 + 53900, -373680570 - 52646, key) + connectionId }
        // Blocks until data arrives, the stream ends, the timeout elapses or the socket is closed.
        val bytesRead = socket.getInputStream().read(receivingBuffer)
        when(bytesRead) {
          -1 -> {
            // We've reached the end of stream for our input stream but let's not close the stream, let's finish with a logging message.
            logger.debug { decodeString(373680570 + 53899, 373680570 + 56858, key) + connectionId }
            break
          }
          0 -> {
            // 0 is not expected, > 0 is the success case
            logger.error(decodeString(373680570 + 53898, -373680570 - 57003, key) + connectionId)
            break
          }
          else -> {
            sentBytesCounter.add(bytesRead.toLong())
          }
        }

        logger.trace {
          decodeString(373680570 + 53897, 373680570 + 55527, key) + offset +
          decodeString(373680570 + 53896, 373680570 + 40609, key) + bytesRead +
          decodeString(373680570 + 53895, -373680570 - 43560, key) + connectionId
        }

        rdConnection.toServerSocket.fire(DebugTrafficInfo(offset, receivingBuffer.take(bytesRead).toByteArray()))
        offset += 1
      }
      catch (e: SocketTimeoutException) {
        logger.debug {
          decodeString(373680570 + 53894, -373680570 - 46829, key) + socket.soTimeout +
          decodeString(373680570 + 53909, -373680570 - 49979, key) + connectionId
        }
        break
      }
      catch (e: SocketException) {
        // Also the path taken when the lifetime's close interrupts a blocked read; e.message may
        // be null, so a decoded fallback text is used.
        logger.warn(decodeString(373680570 + 53907, -373680570 - 62582, key) + e.javaClass +
                    decodeString(373680570 + 53906, -373680570 - 42233, key) +
                    (e.message ?: decodeString(373680570 + 53908, 373680570 + 49166, key)) +
                    decodeString(373680570 + 53905, -373811640 - -65250, key) + connectionId)
        break
      }
      catch (e: IOException) {
        logger.warn(decodeString(373680570 + 53904, 373680570 + 41788, key) + connectionId, e)
        break
      }
      catch (e: Throwable) {
        logger.warn(decodeString(373680570 + 53903, 373811640 - 62263, key) + connectionId, e)
        break
      }
    }

    logger.debug {
      decodeString(373680570 + 53902, -373680570 - 46771, key) + connectionId +
      decodeString(373680570 + 53949, 373680570 + 45497, key) + connectionLifetime.isAlive
    }
    // Both signals fire however the loop ended, including when the lifetime has already
    // terminated.
    rdConnection.destinationSocketInputShutdown.fire(Unit)
    rdConnection.destinationSocketOutputShutdown.fire(Unit)
  }

  /**
   * Logs the port's current value through readable() rather than the state argument; a missing
   * value logs as null.
   */
  private fun onPortState(state: RdPortState) {
    val key = 4199614247533L.toInt()
    logger.debug { decodeString(863751300 + 24187, 863751300 + 25269, key) + rdPort.rdPortState.valueOrNull?.readable() }
  }
}
