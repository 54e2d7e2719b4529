/*
 * Wraps a byte channel so that writes are queued and return at once, while a daemon thread drains
 * the queue and sends the buffers to the delegate in batched gathering writes. The flush thread
 * waits up to a second for a first buffer and sleeps for flushDelay so more writes can join the
 * batch. It then flushes until the queue is empty or a failure has been recorded. The recorded
 * failure is shared through an atomic reference: it stops the loop and makes every later write
 * rethrow it. Reads and close go straight to the delegate, and when the lifetime ends the flush
 * thread is joined and interrupted off the caller's thread.
 */
package com.jetbrains.rd.platform.codeWithMe.lifecycle

import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.platform.codeWithMe.session.FrameSession
import com.jetbrains.rd.platform.codeWithMe.session.logger
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.lifetime.onTerminationIfAlive

import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit

import tlschannel.NeedsWriteException

/**
 * T must be both a ByteChannel and a GatheringByteChannel, so that flushPending can hand all
 * batched buffers to one array write.
 */
class BufferedChannel<T>(
  private val lifetime: Lifetime,
  private val channelId: String,
  private val delegate: T,
  private val flushDelay: Duration,
) : FrameSession, ByteChannel where T : ByteChannel, T : GatheringByteChannel {
  /**
   * Written data waits here: write puts, and the flush thread polls and drains. No capacity is
   * set, so put in write does not wait for the flusher.
   */
  private val pending: BlockingQueue<ByteBuffer> = LinkedBlockingQueue()
  /**
   * Holds the flush error that recordFlushError chose to keep. Once set, the flush loop exits and
   * write rethrows it. Nothing in the shown code resets it.
   */
  private val failure = AtomicReference<Throwable?>()

  override val name: String = decryptString(1693719277, 1693715581, 1693724820) + channelId

  init {
    // As a daemon, the thread does not keep the JVM running.
    val flushThread = thread(isDaemon = true, name = decryptString(1693719274, 1693723674, 1693724820) + channelId, priority = Thread.MAX_PRIORITY) {
      val key = -1148745402
      logger.debug(decryptString(-1148738773, 1148724754, key) + channelId + decryptString(-1148738780, -1148728619, key))
      try {
        while (failure.get() == null && !Thread.currentThread().isInterrupted) {
          logger.trace { name + decryptString(-1148738779, 1148743593, key) }
          // poll returns null after one second with nothing queued. flushPending(null) then drains
          // whatever arrived during the sleep, and returns early if that is nothing.
          val first = pending.poll(1000, TimeUnit.MILLISECONDS)
          logger.trace { name + decryptString(-1148738778, -1148727507, key) + pending.size }
          // The sleep lets writes that follow the first one join the same batch. With a 5 ms
          // flushDelay, every write in that window goes out in one delegate write.
          Thread.sleep(flushDelay.toLong(DurationUnit.MILLISECONDS))
          flushPending(first)
          // Keeps flushing back to back while data remains, so a steady writer is not held to one
          // batch per delay.
          while (pending.isNotEmpty() && failure.get() == null) {
            flushPending()
          }
        }
      }
      catch (e: InterruptedException) {
        // The interrupt comes from scheduleFlushThreadStop, or from poll or sleep being cut short.
        // It ends the loop without an error log.
        logger.debug { name + decryptString(-1148738777, 1148729353, key) }
      }
      catch (t: Throwable) {
        logger.error(name + decryptString(-1148738784, -1148715859, key) + t.message, t)
      }
      logger.debug { name + decryptString(-1148738783, 1148715022, key) }
    }

    lifetime.onTerminationIfAlive {
      // Stopping is handed to an executor, so the termination callback never blocks on join.
      flushThread.scheduleFlushThreadStop()
    }
  }

  override fun isOpen(): Boolean = delegate.isOpen

  override fun close() {
    logger.trace { name + decryptString(-1738182002, -1738206952, -1738188558) }
    delegate.close()
  }

  override fun read(dst: ByteBuffer): Int = delegate.read(dst)

  /**
   * Returns the full length as soon as the data is queued. A later delegate error can therefore
   * surface only on a following write, through failure.
   */
  override fun write(src: ByteBuffer): Int {
    val key = -449774773
    if (!isOpen() || lifetime.isNotAlive) {
      logger.trace { name + decryptString(-449785544, -449791212, key) + isOpen() + decryptString(-449785541, 449776849, key) + lifetime.isAlive }
      throw ClosedChannelException()
    }
    // A stored flush error is rethrown as is, so every write after it fails with the same
    // exception.
    failure.get()?.let { exception ->
      logger.trace { name + decryptString(-449785542, 449777157, key) }
      throw exception
    }

    val length = src.remaining()
    // An empty source queues nothing. For example, position 10 with limit 10 returns 0.
    if (length <= 0) {
      return 0
    }

    // The queue holds a buffer wrapping the array returned by copyRemaining(src), not src itself.
    pending.put(ByteBuffer.wrap(copyRemaining(src)))
    logger.trace { name + decryptString(-449785539, 449784262, key) + length + decryptString(-449785540, -449794569, key) }
    return length
  }

  /**
   * firstElement is the buffer already taken by poll. It is added before drainTo so that write
   * order is kept.
   */
  private fun flushPending(firstElement: ByteBuffer? = null) {
    val key = 871827949
    val buffers = mutableListOf<ByteBuffer>()
    firstElement?.let { buffers.add(it) }

    pending.drainTo(buffers)
    if (buffers.isEmpty()) return

    try {
      // The array holds the same buffer objects as the list, so the hasRemaining check on the list
      // sees the progress made by delegate.write.
      val data = buffers.toTypedArray()
      logger.trace { name + decryptString(871834521, -871842478, key) + buffers.sumOf { it.remaining() } + decryptString(871834520, 871857545, key) }
      // A gathering write may send only part of the data. With three 100-byte buffers and a first
      // write of 150 bytes, 0, 50 and 100 bytes remain, so write runs again.
      while (buffers.any { it.hasRemaining() }) {
        delegate.write(data)
      }
    } catch (t: ClosedByInterruptException) {
      handleWriteFailure(t,buffers)
    } catch (t: InterruptedException) {
      handleWriteFailure(t,buffers)
    } catch (t: ClosedChannelException) {
      handleWriteFailure(t,buffers)
    } catch (exception: NeedsWriteException) {
      handleWriteFailure(exception, buffers)
    } catch (t: Throwable) {
      // Any other error may be stored in failure, which ends the flush loop after this batch.
      recordFlushError(t)
      handleWriteFailure(t, buffers)
    }
  }

  private fun Thread.scheduleFlushThreadStop() {
    logger.trace { this@BufferedChannel.name + decryptString(-644623448, 644615798, -644613694) }
    // On the shared application executor, the stop waits up to 500 ms, interrupts, waits up to 500
    // ms more, and warns if the thread is still alive.
    AppExecutorUtil.getAppExecutorService().execute {
      val key = -2006350337
      val errorLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
      try {
        join(500)
        interrupt()
        join(500)
        if (isAlive) {
          logger.warn(this@BufferedChannel.name + decryptString(-2006339685, -2006334143, key))
        }
      }
      catch (e: Throwable) {
        errorLogger.error(decryptString(-2006339686, 2006327187, key) + "${e.javaClass.name} ${e.message}", e)
      }
    }
  }

  private fun handleWriteFailure(exception: Throwable, buffers: List<ByteBuffer>) {
    val key = 285320402
    logger.warn(name + decryptString(285314745, 285321798, key), exception)
    // An extra warning is logged when this batch left bytes unsent. Buffers queued after the drain
    // stay in the queue.
    if (buffers.any { it.hasRemaining() }) {
      logger.warn(name + decryptString(285314746, 285312046, key))
    }
    // The isOpen check avoids closing an already closed delegate again.
    if (isOpen()) {
      logger.info(name + decryptString(285314747, -285316960, key))
      close()
    }
  }

  private fun recordFlushError(exception: Throwable) {
    val key = -1953958692
    // A message containing the table entry text, ignoring case, is only logged with the open
    // state. Any other error is logged and stored in failure.
    val messageMatches =
      exception.message?.contains(decryptString(-1953964366, 1953958046, key), ignoreCase = true) ?: false
    if (messageMatches) {
      logger.warn(name + decryptString(-1953964365, 1953968295, key) + isOpen())
    } else {
      logger.warn(name + decryptString(-1953964368, 1953987509, key), exception)
      failure.set(exception)
    }
  }
}

// Per-character mask used while unpacking the string table
private val packedMask = intArrayOf(115, 54, 42, 84, 57, 80, 95)

/**
 * Built once when the file loads. decryptString reads entries from it by slot.
 */
private val encryptedStrings: Array<String?> = unpackStrings()

/**
 * Cache of decoded entries, using the same 32 slots. decryptString fills it on first use.
 */
private val decryptedStrings = arrayOfNulls<String>(32)

/**
 * Indexed by the low byte of an entry's first character, it gives the shift that is subtracted
 * from both starting keys in decryptString.
 */
private val stringKeyTable = intArrayOf(
  54, 107, 26, 207, 226, 189, 87, 201, 253, 15,
  88, 227, 61, 245, 214, 203, 209, 23, 11, 232,
  219, 72, 149, 197, 56, 37, 142, 6, 25, 98,
  129, 174, 248, 186, 125, 169, 239, 127, 12, 86,
  172, 97, 138, 161, 114, 120, 22, 190, 153, 106,
  35, 211, 133, 115, 193, 70, 199, 148, 165, 200,
  240, 110, 48, 188, 225, 91, 167, 24, 0, 49,
  44, 254, 130, 2, 1, 104, 241, 221, 140, 65,
  53, 228, 244, 41, 74, 152, 223, 171, 67, 109,
  202, 249, 136, 68, 208, 34, 50, 30, 73, 224,
  237, 215, 117, 216, 95, 32, 166, 31, 78, 77,
  184, 124, 181, 233, 84, 252, 220, 183, 210, 182,
  8, 157, 51, 178, 185, 108, 236, 180, 213, 217,
  162, 195, 230, 137, 82, 168, 43, 179, 128, 66,
  16, 116, 191, 71, 46, 57, 5, 134, 187, 101,
  238, 64, 163, 143, 76, 119, 121, 160, 255, 60,
  92, 13, 205, 206, 139, 3, 4, 85, 151, 17,
  47, 18, 69, 39, 144, 251, 94, 242, 192, 194,
  158, 52, 63, 177, 218, 222, 122, 234, 159, 7,
  247, 164, 131, 90, 118, 123, 155, 59, 198, 103,
  145, 156, 36, 111, 38, 231, 235, 112, 250, 45,
  81, 83, 146, 27, 246, 212, 20, 173, 58, 28,
  40, 196, 62, 79, 243, 42, 105, 229, 19, 132,
  154, 99, 96, 55, 102, 100, 29, 170, 150, 135,
  33, 126, 10, 175, 9, 14, 141, 80, 147, 75,
  21, 89, 176, 113, 204, 93,
)

// Each packed block is a run of chunks; every chunk after the first is prefixed by its length
private fun unpackStrings(): Array<String?> {
  val result = arrayOfNulls<String>(32)
  var count = 0
  val blocks = listOf(Triple("", 8, 78), Triple("", 55, 108))
  for ((data, firstLength, blockKey) in blocks) {
    var chunkLength = firstLength
    var offset = 0
    while (true) {
      val chars = data.substring(offset, offset + chunkLength).toCharArray()
      for (j in chars.indices) {
        // The per-character key is blockKey combined with packedMask, which repeats every 7
        // characters. For example, character 8 uses packedMask[1].
        chars[j] = (chars[j].code xor (blockKey xor packedMask[j % 7])).toChar()
      }
      result[count++] = String(chars).intern()
      offset += chunkLength
      if (offset >= data.length) break
      // The character after each chunk holds the next chunk's length as its code, and it is
      // skipped before reading that chunk.
      chunkLength = data[offset].code
      offset++
    }
  }
  return result
}

// Decrypts a table entry on first use and caches the result
private fun decryptString(index: Int, seed: Int, key: Int): String {
  // index and key fold into the slot, and the 0xffff mask keeps it non-negative.
  val slot = (index xor key xor 0x2a7a) and 0xffff
  decryptedStrings[slot]?.let { return it }
  val chars = encryptedStrings[slot]!!.toCharArray()
  val shift = stringKeyTable[chars[0].code and 0xff]
  val mixed = seed xor key
  // Even positions start from the low byte of seed xor key, and odd positions from its second
  // byte. Each has the shift subtracted and is wrapped back into 0..255.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      // After each character, the key rotates right by 3 within 8 bits and takes in the decoded
      // character. Each output therefore depends on all earlier characters of the same parity.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
    } else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  val result = String(chars).intern()
  // Caching the interned result means each slot is decoded at most once per thread that misses the
  // cache.
  decryptedStrings[slot] = result
  return result
}
