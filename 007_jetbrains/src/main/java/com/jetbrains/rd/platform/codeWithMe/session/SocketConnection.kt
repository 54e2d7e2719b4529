/*
 * Wraps an already opened SocketChannel as a transport whose connected property moves into a
 * failed, connected or closed state. The constructor requires the channel to be open, logs state
 * changes for the lifetime, and runs connectionLoop on the IO dispatcher; when the lifetime ends,
 * closeChannelOnCancel cancels that job and closes the channel. connectionLoop finishes the
 * connect, waits until the channel is connected or closed, then polls until it disconnects. Log
 * and message text comes from decryptString, which reads a string table that the companion init
 * builds once.
 */
package com.jetbrains.rd.platform.codeWithMe.session

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.progress.ProcessCanceledException
import com.jetbrains.rd.platform.codeWithMe.settings.timeouts.TimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.guard.ClosedState
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionState
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionStateConnected
import com.jetbrains.rd.platform.codeWithMe.guard.ConnectionStateFailed
import com.jetbrains.rd.platform.codeWithMe.guard.ThreadSafeProperty
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseWithPrev
import java.io.IOException
import java.nio.channels.ByteChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

// Transport over an already opened SocketChannel that publishes its connection state
class SocketConnection(lifetime: Lifetime, suffix: String, private val channel: SocketChannel) : Transport2 {
  companion object {
    // substitution table that selects the per-string key
    private val KEY_TABLE = intArrayOf(
      95, 237, 128, 27, 62, 199, 11, 85, 110, 83, 67, 84, 255, 223, 70, 222,
      89, 234, 93, 183, 6, 137, 87, 192, 74, 203, 40, 100, 77, 54, 108, 107,
      75, 101, 196, 231, 80, 221, 113, 115, 247, 153, 170, 13, 28, 156, 116, 182,
      191, 18, 51, 227, 246, 241, 188, 253, 214, 59, 96, 208, 81, 90, 109, 25,
      0, 184, 10, 29, 178, 243, 218, 104, 4, 86, 94, 163, 179, 39, 251, 141,
      165, 14, 226, 72, 3, 9, 252, 129, 78, 79, 53, 120, 147, 190, 133, 131,
      211, 148, 117, 238, 55, 37, 127, 152, 248, 144, 99, 34, 63, 193, 135, 230,
      76, 126, 97, 142, 134, 23, 57, 210, 130, 250, 242, 58, 91, 46, 150, 45,
      225, 229, 88, 198, 132, 61, 43, 5, 68, 174, 176, 73, 206, 139, 215, 16,
      56, 138, 249, 136, 162, 205, 31, 64, 102, 187, 189, 33, 146, 202, 228, 158,
      20, 200, 201, 114, 121, 194, 111, 122, 48, 180, 15, 69, 49, 103, 212, 167,
      217, 38, 177, 224, 47, 236, 149, 26, 17, 216, 7, 119, 143, 240, 235, 154,
      42, 98, 35, 157, 175, 71, 41, 219, 92, 239, 60, 12, 124, 207, 44, 118,
      232, 172, 2, 32, 209, 220, 245, 82, 169, 151, 112, 159, 140, 36, 185, 155,
      164, 233, 106, 65, 166, 66, 171, 161, 1, 123, 213, 204, 160, 30, 105, 8,
      50, 19, 195, 168, 254, 52, 21, 125, 197, 24, 244, 22, 186, 173, 145, 181)

    /**
     * Seven per-position keys, cycled with index % 7 and restarted at position 0 for each chunk.
     */
    private val CHUNK_KEYS = intArrayOf(112, 121, 57, 23, 112, 51, 124)

    /**
     * Filled once by init below; decryptString indexes into it.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Lazily filled cache with the same 24 slots, so each id is decoded at most once after its
     * first use.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Holds 24 entries; a source yielding more chunks in total would overflow this array.
      val strings = arrayOfNulls<String>(24)
      var count = 0
      // each source is a run of chunks: the first chunk length is fixed, later ones are prefixed by a length char
      for ((packed, firstChunkLength, sourceKey) in listOf(Triple("", 8, 63), Triple("", 7, 68))) {
        var chunkLength = firstChunkLength
        // Starts at -1 so the increment lands on 0; later the increment skips the length char.
        // Example: with first length 8 the chunk is 0..7, position becomes 8, packed[8] gives the
        // next length, and the next chunk starts at 9.
        var position = -1
        while (true) {
          position++
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            chars[index] = (chars[index].code xor (sourceKey xor CHUNK_KEYS[index % 7])).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          position += chunkLength
          // Stops once the position after a chunk reaches the end, so the last chunk has no
          // trailing length char.
          if (position >= packed.length) break
          chunkLength = packed[position].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(24)
    }

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The 16-bit result must fall in 0..23, or the array access throws.
      val index = (id xor key xor 0x444a) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte selects the shift, so that char is read before any char is
        // changed.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the shift can go negative; adding 256 wraps it into 0..255, e.g. low byte 10
        // with shift 20 gives -10, then 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd positions use the second byte of the mixed value, taken the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded char, e.g. key 1 becomes
            // 32 before the xor, so each char depends on all earlier ones at that parity and
            // decoding must run from the start.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Hands out the wrapped channel itself, not a copy.
   */
  override val byteChannel: ByteChannel
    get() = channel

  /**
   * Prefixes every log line of this connection.
   */
  override val name: String = decryptString(2028570390 + 10717, 2028570390 + 28153, 11499656049850L.toInt()) + suffix + ""

  /**
   * Set and updated only by connectionLoop; observers read connection state from it.
   */
  override val connected = ThreadSafeProperty()

  init {
    // Throws IllegalArgumentException for a closed channel; the message is built only on failure.
    require(channel.isOpen) {
      name + decryptString(2028570390 + 10718, 2028570390 + 25346, 11499656049850L.toInt()) +
      this::class.java.simpleName + decryptString(2028570390 + 10719, -2028570390 - 26452, 11499656049850L.toInt())
    }
    // Logs each transition while the lifetime is alive; the previous state may be absent for the
    // first value.
    connected.adviseWithPrev(lifetime) { oldState, newState ->
      SessionLog.log.info(describeStateChange(oldState.asNullable, newState))
    }
    lifetime.launchAndJoinOnTerminationWithSoftCancellation(
      decryptString(2028570390 + 10720, -2028570390 - 15809, 11499656049850L.toInt()),
      TimeoutSettings.softCancellationTimeout().value(),
      { job -> closeChannelOnCancel(job) },
      coroutineContext = Dispatchers.IO) { connectionLoop() }
  }

  /**
   * Cancels the loop first, then closes the channel so blocked IO and the isOpen/isConnected polls
   * end. Cancellation exceptions pass through; other close failures are only logged.
   */
  private fun closeChannelOnCancel(job: Job) {
    job.cancel()
    if (channel.isOpen) {
      try {
        channel.close()
      }
      catch (e: ProcessCanceledException) {
        throw e
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        SessionLog.log.warn(null, e)
      }
    }
  }

  internal suspend fun connectionLoop() {
    val key = 41903657826445L.toInt()
    // The connect wait checks every 10 ms; the disconnect poll checks every 50 ms.
    val delayTime = 10.toDuration(DurationUnit.MILLISECONDS)
    val pollTime = 50.toDuration(DurationUnit.MILLISECONDS)
    try {
      SessionLog.log.debug { name + decryptString(1956875100 + 29028, -1956875100 - -2876, key) }
      try {
        SessionLog.log.trace { name + decryptString(1956875100 + 29043, -1956875100 - 23388, key) }
        // Runs the blocking call interruptibly so cancelling the coroutine can interrupt it.
        runInterruptible {
          channel.finishConnect()
        }
      }
      catch (e: Throwable) {
        SessionLog.log.warn(name + decryptString(1956875100 + 29042, 1956875100 + 28692, key), e)
        connected.tryUpdate(ConnectionStateFailed(e))
        return
      }
      SessionLog.log.trace { name + decryptString(1956875100 + 29041, 1956875100 + 9227, key) }

      // wait until the channel is either connected or closed
      while (!channel.isConnected && channel.isOpen) {
        delay(delayTime)
      }

      // Closed before connecting counts as a failure with an IOException.
      if (!channel.isOpen) {
        SessionLog.log.trace { name + decryptString(1956875100 + 29040, 1956875100 + 2949, key) }
        connected.tryUpdate(ConnectionStateFailed(IOException(decryptString(1956875100 + 29039, 1956875100 - 2344, key))))
        return
      }

      SessionLog.log.debug { name + decryptString(1956875100 + 29038, 1956875100 + 26786, key) }
      connected.set(ConnectionStateConnected)
      SessionLog.log.debug { name + decryptString(1956875100 + 29037, 1956875100 + 7059, key) }

      try {
        // poll until the connection is gone
        while (channel.isConnected) {
          delay(pollTime)
        }
      }
      catch (e: Throwable) {
        // Cancellation during polling still records ClosedState before rethrowing.
        SessionLog.log.debug { name + decryptString(1956875100 + 29051, -1956875100 - 9134, key) }
        connected.set(ClosedState)
        throw e
      }
      SessionLog.log.debug { name + decryptString(1956875100 + 29036, 1956875100 + 1276, key) }
      connected.set(ClosedState)
      SessionLog.log.debug { name + decryptString(1956875100 + 29050, 1956875100 + 20775, key) }
    }
    catch (e: CancellationException) {
      SessionLog.log.debug { name + decryptString(1956875100 + 29049, -1956875100 - 22550, key) }
      throw e
    }
    catch (e: Throwable) {
      // Any other error ends the loop with a failed state instead of propagating.
      SessionLog.log.warn(name + decryptString(1956875100 + 29048, 1956875100 + 15737, key) + e.message, e)
      connected.tryUpdate(ConnectionStateFailed(e))
    }
  }
}
