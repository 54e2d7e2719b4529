/*
 * Finds the address a STUN server sees for a local datagram socket by sending Binding Requests to
 * each server and reading the MappedAddress attribute from its responses. getStunnedAddress starts
 * one daemon thread per server through maintainStunServerConnection. Each thread registers a
 * packet handler for that server's address and then resends the request every pingDelay until its
 * lifetime ends. The first server future to complete normally supplies the result, bounded by a
 * timeout, and a nested lifetime ended in finally stops every thread and handler. Log text comes
 * from decryptString, which decodes table entries on first use and caches them.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.ReflectionHelper
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import de.javawi.jstun.attribute.ChangeRequest
import de.javawi.jstun.attribute.MappedAddress
import de.javawi.jstun.attribute.MessageAttributeInterface
import de.javawi.jstun.header.MessageHeader
import de.javawi.jstun.header.MessageHeaderInterface
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread

/**
 * Its only state is the logger and the two 36-slot string tables shared by every call.
 */
internal object StunConnector {

  // Masked string table: two runs of length-prefixed chunks, each character XOR-masked
  private val encryptedStrings: Array<String?> = arrayOfNulls<String>(36).also { table ->
    val count = unpackStrings("", 8, 30, table, 0)
    unpackStrings("", 9, 52, table, count)
  }

  /**
   * Cache indexed by the same slot as encryptedStrings; decryptString fills an entry on first use
   * and returns it afterwards.
   */
  private val decryptedStrings = arrayOfNulls<String>(36)

  private val logger = logger<StunConnector>()

  /**
   * Returns a future that the packet handler completes with the first mapped address this server
   * reports. The thread loop never completes it, so if the server never answers or the thread
   * fails, the future stays pending and callers must bound their wait. Ending the lifetime stops
   * both the loop and the handler.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    val result = CompletableFuture<InetSocketAddress>()
    val threadName = run {
      val localPort = socket.localAddress
      decryptString(1446619590 - 13068, 1446619590 - (-23916).toChar().code, 90492112557694L.toInt()) + localPort
    }

    // Daemon, so a thread that is still pinging does not keep the JVM alive.
    val thread = thread(start = true, isDaemon = true, name = threadName) {
      maintainStunServerConnectionLoop(stunTurnUrl, lifetime, threadName, socket, pingDelay, result)
    }
    // The loop notices the ended lifetime at its next check, which is at most about one pingDelay
    // later.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }
    return result
  }

  /**
   * Resolves the server, registers the response handler, then resends one Binding Request per
   * pingDelay. An interrupt is logged at trace and any other failure at error; neither completes
   * result.
   */
  private fun maintainStunServerConnectionLoop(
    stunTurnUrl: StunTurnUrl,
    lifetime: Lifetime,
    threadName: String,
    socket: IDatagramSocketWrapper,
    pingDelay: Duration,
    result: CompletableFuture<InetSocketAddress>,
  ) {
    // One seed is shared by every decryptString call in this method; decryptString XORs it with
    // each index and key.
    val seed = 52220068154186L.toInt()
    try {

      // Per-server thread to keep the mapping alive and track which address this exact STUN server assigned to the local endpoint socket.
      logger.info(decryptString(1855820130 - (-23070).toChar().code, -1855820130 - -(-27580).toChar().code, seed) + stunTurnUrl)

      // A failed name lookup throws here and reaches the Throwable catch, leaving result
      // incomplete.
      val sa = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
      // Checked after the lookup, which can block, so no handler is registered on a lifetime that
      // has already ended.
      if (lifetime.isNotAlive) {
        logger.debug(threadName + decryptString(1855820130 - (-23071).toChar().code, -1855689060 + -(-2928).toChar().code, seed))
        return
      }

      // Registered before the first send so the earliest response cannot be missed. Later
      // responses call complete again, but the future keeps the first address.
      addStunPacketsHandler(lifetime, socket, stunTurnUrl) {
        result.complete(it)
      }

      // Built and serialized once; every round resends the same bytes.
      val request = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest).apply {
        addMessageAttribute(ChangeRequest())
      }
      val requestBytes = request.bytes

      // Thread.interrupted clears the flag as it reads it, so an interrupt ends the loop without
      // an exception.
      while (lifetime.isAlive && !Thread.interrupted()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1855820130 - (-23076).toChar().code, 1855689060 + (-2021).toChar().code, seed) + stunTurnUrl.protocol.name + decryptString(1855820130 - (-23077).toChar().code, 1855820130 - (-5042).toChar().code, seed) + socket.localAddress + decryptString(1855820130 - (-23074).toChar().code, -1855820130 - -(-24720).toChar().code, seed) + sa)
        }
        // Send failures are logged at debug and the loop keeps retrying, so one failed send does
        // not end the thread.
        try {
          socket.send(requestBytes, sa)
        }
        catch (ex: Throwable) {
          logger.debug(decryptString(1855820130 - (-23075).toChar().code, 1855820130 - (-24599).toChar().code, seed) + stunTurnUrl.protocol.name + decryptString(1855820130 - (-23096).toChar().code, -1855820130 - -(-3675).toChar().code, seed) + socket.localAddress + decryptString(1855820130 - (-23097).toChar().code, -1855820130 - -(-13958).toChar().code, seed) + sa + decryptString(1855820130 - (-23094).toChar().code, 1855820130 - (-8381).toChar().code, seed) + ex.message, ex)
        }
        // An interrupt during the sleep throws InterruptedException, which leaves the loop through
        // the outer catch.
        Thread.sleep(pingDelay.toMillis())
      }
    }
    catch (ie: InterruptedException) {
      if (logger.isTraceEnabled) {
        logger.trace(threadName + decryptString(1855820130 - (-23095).toChar().code, 1855820130 - (-4652).toChar().code, seed))
      }
    }
    catch (th: Throwable) {
      logger.error(threadName + decryptString(1855820130 - (-23100).toChar().code, 1855820130 - (-528).toChar().code, seed) + th.message, th)
    }
  }

  /**
   * Subscribes for the lifetime to packets from the server's address. It parses each packet as a
   * Binding Response and passes the MappedAddress to handler on every response, not only the
   * first. loggedMappedAddress is captured by the closure, so the first address is logged at info
   * and later ones only at trace.
   */
  private fun addStunPacketsHandler(lifetime: Lifetime, socketWrapper: IDatagramSocketWrapper, stunTurnUrl: StunTurnUrl, handler: (InetSocketAddress) -> Unit) {
    var loggedMappedAddress = false
    // Resolves the host separately from the loop, which resolves it again for sending.
    socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { packetBytes ->
      val seed = 29235827341192L.toInt()
      val receivedResponse = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingResponse)
      try {
        // A packet that fails to parse is logged as a warning and dropped without calling handler.
        receivedResponse.parseAttributes(packetBytes)
      }
      catch (e: Throwable) {
        logger.warn(decryptString(-15073050 - -22126, -15073050 - -4895, seed) + stunTurnUrl.protocol.name + decryptString(-15073050 - -22127, -15073050 - -6412, seed) + stunTurnUrl.host + decryptString(-15073050 - -22134, -15073050 - -11978, seed) + e.message, e)
        return@adviseOnSpecificAddressPackets
      }

      val attribute = receivedResponse.getMessageAttribute(MessageAttributeInterface.MessageAttributeType.MappedAddress) as MappedAddress
      val mappedAddress = InetSocketAddress(attribute.address.inetAddress, attribute.port)

      if (loggedMappedAddress) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-15073050 - -22129, 15073050 - 21213, seed) + stunTurnUrl.protocol.name + decryptString(-15073050 - -22146, -15073050 - -27576, seed) + mappedAddress)
        }
      }
      else {
        logger.info(decryptString(-15073050 - -22147, 15073050 - 19357, seed) + stunTurnUrl.protocol.name + decryptString(-15073050 - -22148, 15073050 - 2603, seed) + mappedAddress)
        loggedMappedAddress = true
      }
      // Runs for every valid response, so handler must tolerate repeated calls.
      handler(mappedAddress)
    }
  }

  /**
   * Returns the first mapped address reported, or null on timeout or when the server futures end
   * with a failure. Example: with servers A and B and the 4-second default, if B answers at 300
   * ms, B's address is returned and finally stops both threads. With an empty list, allOf
   * completes at once without error, so the call waits out the full timeout and returns null.
   */
  suspend fun getStunnedAddress(lifetime: Lifetime, servers: List<StunTurnUrl>, socket: IDatagramSocketWrapper, timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
    val seed = 31022235952939L.toInt()
    val firstRespondedServerFuture = CompletableFuture<InetSocketAddress?>()
    val startArguments = ReflectionHelper.methodArguments()
    // A static method found by ReflectionHelper is invoked with a null receiver, and its Long
    // result is the start timestamp. The completion callback subtracts this from a second lookup's
    // result.
    val startMethod = ReflectionHelper.lookupMethod(-6421429130611667482L, 31022235952939L)
    val getStunnedAddressStartTime = try {
      startMethod.invoke(null, *startArguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Rethrows the invoked method's own exception instead of the reflection wrapper.
      throw e.targetException
    }

    // Every thread and handler runs under this nested lifetime, so one terminate in finally stops
    // them all.
    val lifetimeDefinition = lifetime.createNested()
    try {
      val nestedLifetime = lifetimeDefinition.lifetime
      val stunnedAddressFutures = servers.map { stunServer ->
        logger.debug { decryptString(-312864090 - -30024, -312864090 - -(-22331).toChar().code, seed) + stunServer }
        // All servers share the same socket and a fixed one-second ping interval.
        val stunnedAddressFuture = maintainStunServerConnection(nestedLifetime, socket, stunServer, Duration.ofSeconds(1))
        // Runs on the thread that completes the future, normally the packet handler's thread.
        stunnedAddressFuture.whenComplete { stunnedAddress, throwable ->
          val completionSeed = 72821701103071L.toInt()
          logger.takeIf { it.isTraceEnabled }?.trace(decryptString(530571360 + (-29526).toChar().code, -530571360 - 14692, completionSeed) + stunnedAddress)
          // A failed future is only logged and never completes firstRespondedServerFuture; a
          // normal completion is timed and offered as the answer.
          throwable?.let {
            logger.error(decryptString(530571360 + (-29527).toChar().code, 530571360 + (-25918).toChar().code, completionSeed) + stunServer + "", throwable)
          } ?: run {
            val timeArguments = ReflectionHelper.methodArguments()
            val timeMethod = ReflectionHelper.lookupMethod(5482813926950381330L, 72821701103071L)
            val getStunnedAddressEndTime = try {
              timeMethod.invoke(null, *timeArguments) as Long
            }
            catch (e: InvocationTargetException) {
              throw e.targetException
            }
            // For example, a start of 1000 and an end of 1250 log an elapsed time of 250 in the
            // unit the method returns.
            val getStunnedAddressTime = getStunnedAddressEndTime - getStunnedAddressStartTime
            logger.info(decryptString(530571360 + (-29528).toChar().code, -530571360 - 32095, completionSeed) + stunnedAddress + decryptString(530571360 + (-29529).toChar().code, 530571360 + 31710, completionSeed) + stunServer + decryptString(530571360 + (-29530).toChar().code, -530571360 - 16468, completionSeed) + getStunnedAddressTime + decryptString(530571360 + (-29531).toChar().code, 530571360 + 16764, completionSeed))
            // Only the first call takes effect; later servers' calls return false and change
            // nothing.
            firstRespondedServerFuture.complete(stunnedAddress)
          }
        }
      }
      // Fires once every server future has finished, and yields null only if one of them failed.
      // If an address was already supplied, this complete has no effect.
      CompletableFuture.allOf(*stunnedAddressFutures.toTypedArray()).whenComplete { _, throwable ->
        if (throwable != null) {
          firstRespondedServerFuture.complete(null)
        }
      }

      val stunnedAddress = try {
        // Suspends rather than blocking; when the time runs out it throws
        // TimeoutCancellationException, caught below.
        withTimeout(timeout) {
          firstRespondedServerFuture.await()
        }
      }
      catch (e: TimeoutCancellationException) {
        // A timeout yields null instead of an exception.
        logger.info(decryptString(-312864090 - -30023, 312864090 - (-32236).toChar().code, seed) + Formats.formatDuration(timeout))
        null
      }
      // Null here means either the timeout or the failure path from allOf.
      if (stunnedAddress == null) {
        logger.info(decryptString(-312864090 - -30022, -312864090 - -(-31728).toChar().code, seed) + servers)
      }
      return stunnedAddress
    }
    finally {
      // Runs on success, timeout, exception and coroutine cancellation alike, so no server thread
      // outlives this call.
      lifetimeDefinition.terminate()
    }
  }

  /**
   * The first chunk's length is given. Each later length is read from the character just before
   * its chunk, and unpacking stops once offset reaches the end of data. Each character at chunk
   * position j is XORed with mask xor chunkMask(j % 7); for mask 30 and j = 8, this is 30 xor 117
   * = 107. Returns the slot after the last one filled.
   */
  private fun unpackStrings(data: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + length).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (mask xor chunkMask(j % 7))).toChar()
      }
      table[count++] = String(chars).intern()
      offset += length
      if (offset >= data.length) return count
      length = data[offset].code
      offset++
    }
  }

  /**
   * Called only with j % 7, so positions 0 to 6 occur; position 6 takes the else value.
   */
  private fun chunkMask(position: Int): Int = when (position) {
    0 -> 51
    1 -> 117
    2 -> 113
    3 -> 53
    4 -> 54
    5 -> 109
    else -> 80
  }

  /**
   * slot = (index xor seed xor 0x20c0) and 0xffff, and it must be below 36 to fit the tables. The
   * even-position key starts as the low byte of key xor seed and the odd-position key as its
   * second byte, each minus a substitution offset taken from the first character and wrapped into
   * 0..255 (16 - 20 gives 252). Each character is XORed with its parity's key. That key then
   * becomes its own value rotated right by 3 bits within a byte, XORed with the decoded character,
   * so every output character depends on those before it.
   */
  private fun decryptString(index: Int, key: Int, seed: Int): String {
    val slot = (index xor seed xor 0x20c0) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    val start = substitutionOffset(chars[0].code and 0xff)
    val mixedKey = key xor seed
    var evenKey = (mixedKey and 0xff) - start
    if (evenKey < 0) evenKey += 256
    var oddKey = ((mixedKey and 0xffff) ushr 8) - start
    if (oddKey < 0) oddKey += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // The expression is an 8-bit rotate right by 3, so 0x01 becomes 0x20.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    // Interning and caching mean later calls for this slot return at once without decoding again.
    val decrypted = String(chars).intern()
    decryptedStrings[slot] = decrypted
    return decrypted
  }

  /**
   * Callers mask the input to 0..255, so the else branch is reached only for 255.
   */
  private fun substitutionOffset(value: Int): Int = when (value) {
    0 -> 230; 1 -> 9; 2 -> 0; 3 -> 119; 4 -> 41; 5 -> 191; 6 -> 181; 7 -> 71; 8 -> 147; 9 -> 163
    10 -> 214; 11 -> 222; 12 -> 38; 13 -> 179; 14 -> 84; 15 -> 246; 16 -> 232; 17 -> 37; 18 -> 213; 19 -> 116
    20 -> 199; 21 -> 190; 22 -> 62; 23 -> 159; 24 -> 228; 25 -> 16; 26 -> 233; 27 -> 99; 28 -> 174; 29 -> 36
    30 -> 27; 31 -> 58; 32 -> 122; 33 -> 129; 34 -> 242; 35 -> 202; 36 -> 32; 37 -> 141; 38 -> 42; 39 -> 8
    40 -> 169; 41 -> 110; 42 -> 112; 43 -> 132; 44 -> 81; 45 -> 25; 46 -> 229; 47 -> 95; 48 -> 87; 49 -> 243
    50 -> 86; 51 -> 225; 52 -> 154; 53 -> 253; 54 -> 15; 55 -> 226; 56 -> 69; 57 -> 177; 58 -> 152; 59 -> 35
    60 -> 165; 61 -> 49; 62 -> 93; 63 -> 239; 64 -> 98; 65 -> 45; 66 -> 48; 67 -> 143; 68 -> 117; 69 -> 33
    70 -> 43; 71 -> 96; 72 -> 215; 73 -> 111; 74 -> 65; 75 -> 24; 76 -> 180; 77 -> 235; 78 -> 221; 79 -> 234
    80 -> 249; 81 -> 145; 82 -> 244; 83 -> 192; 84 -> 66; 85 -> 161; 86 -> 70; 87 -> 7; 88 -> 60; 89 -> 109
    90 -> 103; 91 -> 167; 92 -> 185; 93 -> 231; 94 -> 56; 95 -> 123; 96 -> 224; 97 -> 212; 98 -> 23; 99 -> 97
    100 -> 74; 101 -> 14; 102 -> 197; 103 -> 78; 104 -> 187; 105 -> 158; 106 -> 251; 107 -> 240; 108 -> 1; 109 -> 59
    110 -> 51; 111 -> 75; 112 -> 193; 113 -> 171; 114 -> 238; 115 -> 218; 116 -> 204; 117 -> 175; 118 -> 120; 119 -> 137
    120 -> 31; 121 -> 115; 122 -> 47; 123 -> 50; 124 -> 150; 125 -> 223; 126 -> 136; 127 -> 144; 128 -> 172; 129 -> 208
    130 -> 57; 131 -> 146; 132 -> 34; 133 -> 173; 134 -> 255; 135 -> 67; 136 -> 254; 137 -> 6; 138 -> 39; 139 -> 138
    140 -> 53; 141 -> 114; 142 -> 28; 143 -> 94; 144 -> 105; 145 -> 77; 146 -> 182; 147 -> 140; 148 -> 126; 149 -> 205
    150 -> 52; 151 -> 156; 152 -> 125; 153 -> 203; 154 -> 149; 155 -> 63; 156 -> 20; 157 -> 107; 158 -> 5; 159 -> 220
    160 -> 104; 161 -> 155; 162 -> 22; 163 -> 237; 164 -> 217; 165 -> 207; 166 -> 76; 167 -> 12; 168 -> 188; 169 -> 113
    170 -> 170; 171 -> 90; 172 -> 46; 173 -> 55; 174 -> 121; 175 -> 72; 176 -> 252; 177 -> 54; 178 -> 209; 179 -> 30
    180 -> 108; 181 -> 142; 182 -> 128; 183 -> 100; 184 -> 106; 185 -> 160; 186 -> 201; 187 -> 92; 188 -> 194; 189 -> 176
    190 -> 196; 191 -> 206; 192 -> 139; 193 -> 79; 194 -> 26; 195 -> 83; 196 -> 189; 197 -> 130; 198 -> 241; 199 -> 61
    200 -> 211; 201 -> 19; 202 -> 101; 203 -> 183; 204 -> 195; 205 -> 89; 206 -> 236; 207 -> 21; 208 -> 184; 209 -> 80
    210 -> 13; 211 -> 157; 212 -> 178; 213 -> 134; 214 -> 151; 215 -> 162; 216 -> 3; 217 -> 216; 218 -> 164; 219 -> 29
    220 -> 11; 221 -> 4; 222 -> 82; 223 -> 153; 224 -> 227; 225 -> 124; 226 -> 2; 227 -> 102; 228 -> 64; 229 -> 245
    230 -> 168; 231 -> 131; 232 -> 73; 233 -> 68; 234 -> 148; 235 -> 198; 236 -> 210; 237 -> 10; 238 -> 127; 239 -> 247
    240 -> 219; 241 -> 250; 242 -> 85; 243 -> 200; 244 -> 166; 245 -> 44; 246 -> 135; 247 -> 18; 248 -> 186; 249 -> 40
    250 -> 17; 251 -> 133; 252 -> 88; 253 -> 118; 254 -> 248; else -> 91
  }
}
