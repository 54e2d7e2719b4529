/*
 * Runs one transport creator's attempt to join a session and races it against other creators that
 * share the same future, registry and pending counter. The creator connects under a nested
 * lifetime, and a transport it gets is given the retry count, registered and then probed. The
 * first probed transport to complete the shared future wins; any path that does not win, whether
 * by a null transport, a failed probe, a lost race or a thrown error, hands off to
 * onCreatorFinishedFor. Log texts are built from table entries looked up by decode in the
 * companion.
 */
package com.jetbrains.rd.platform.codeWithMe.join

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Holds one creator's inputs, where joinFuture, pendingCount and registry are shared with the
 * other creators joining the same session.
 */
internal class JoinSessionCoroutine(
  private val lifetimeDefinition: LifetimeDefinition,
  private val connectionProvider: TransportCreator,
  private val sessionName: String,
  private val retryCount: Int,
  private val registry: TransportCreatorRegistry,
  private val joinFuture: CompletableFuture<TransportInfo>,
  private val pendingCount: AtomicInteger,
  private val ownerId: String
) {


  /**
   * Returns once this creator has won, lost or failed; it does not report which, since the outcome
   * goes through joinFuture and onCreatorFinishedFor.
   */
  suspend fun join() {
    LOG.debug { "$sessionName${decode(426543997, 426560854)}" }
    // The nested lifetime is passed both to connect and to onCreatorFinishedFor, so connection
    // work is scoped under the session lifetime.
    val nestedLifetime = lifetimeDefinition.createNested()
    // a run that got no transport ends with its own exit message instead of the common one
    var exitedWithoutTransport = false
    try {
      LOG.debug { "$sessionName${decode(426543996, -426551907)}${connectionProvider.name}" }
      val transport = connectionProvider.connect(nestedLifetime)
      LOG.info("$sessionName${decode(426543999, 426573621)}${transport?.name}")
      if (transport == null) {
        LOG.debug { "$sessionName${decode(426543998, 426558091)}" }
        onCreatorFinishedFor(pendingCount, registry, joinFuture, ownerId, retryCount, sessionName, connectionProvider, nestedLifetime)
        exitedWithoutTransport = true
      } else {
        // Retries are set before registration and probing, so both steps see the configured count.
        transport.setRetries(retryCount)
        registerTransportFor(registry, sessionName, transport)
        val probeResult = probeTransportFor(registry, sessionName, transport)
        if (!probeResult) {
          LOG.info("$sessionName${decode(426543992, -426561168)}${transport.name}${decode(426543995, -426566676)}")
          onCreatorFinishedFor(pendingCount, registry, joinFuture, ownerId, retryCount, sessionName, connectionProvider, nestedLifetime)
        } else {
          LOG.info("$sessionName${decode(426543989, -426548058)}${transport.name}${decode(426543988, 426567702)}")
          // CompletableFuture.complete returns true only for the call that first completes the
          // future, which decides the winner among racing creators.
          val isFirst = joinFuture.complete(transport)
          LOG.debug { "$sessionName${decode(426543991, -426548741)}${transport.name}${decode(426543990, 426547303)}$isFirst" }
          if (!isFirst) {
            // another creator completed the future first, so this transport is dropped
            LOG.warn("$sessionName${decode(426543985, 426561641)}${transport.name}${decode(426543984, 426571926)}")
            // The losing transport's own lifetime is terminated so its connection does not stay
            // open beside the winner's.
            transport.lifetimeDefinition.terminate()
            onCreatorFinishedFor(pendingCount, registry, joinFuture, ownerId, retryCount, sessionName, connectionProvider, nestedLifetime)
          } else {
            LOG.info("$sessionName${decode(426543987, 426554976)}${transport.name}")
          }
        }
      }
    }
    catch (e: Throwable) {
      // Any Throwable from connecting, registering or probing is logged with the creator name and
      // counted as this creator finishing without a result.
      LOG.debug("${sessionName}${decode(426543986, -426560980)}${connectionProvider.name}${decode(426543981, 426547375)}${e.message}", e)
      onCreatorFinishedFor(pendingCount, registry, joinFuture, ownerId, retryCount, sessionName, connectionProvider, nestedLifetime)
    }
    finally {
      if (exitedWithoutTransport) {
        LOG.debug { "${sessionName}${decode(426543993, -426564006)}" }
      } else {
        LOG.debug { "${sessionName}${decode(426543994, 426549724)}" }
      }
    }
  }


  private companion object {
    /**
     * Only its low 32 bits are used, via toInt in decode.
     */
    private const val STRINGS_KEY = 41656461261857L

    /**
     * Its seven values are cycled by character position when unpacking chunks.
     */
    private val CHUNK_MASK = intArrayOf(97, 35, 116, 39, 88, 16, 109)

    /**
     * A 256-entry table indexed by the low byte of an entry's first character, giving the shift
     * subtracted from both decode keys.
     */
    private val BYTE_KEYS = intArrayOf(
      67, 175, 226, 88, 92, 108, 227, 21, 125, 164,
      234, 214, 83, 177, 76, 149, 145, 200, 236, 23,
      29, 52, 12, 198, 63, 129, 154, 224, 109, 192,
      35, 50, 143, 208, 8, 75, 221, 96, 32, 4,
      105, 114, 9, 2, 217, 253, 252, 27, 187, 173,
      199, 84, 30, 110, 155, 130, 53, 68, 16, 196,
      87, 14, 80, 77, 118, 34, 55, 174, 72, 60,
      15, 162, 40, 113, 135, 43, 132, 219, 166, 33,
      20, 70, 94, 176, 211, 136, 6, 218, 47, 152,
      242, 148, 0, 190, 213, 167, 69, 119, 201, 159,
      11, 230, 111, 17, 204, 102, 49, 54, 170, 244,
      39, 241, 58, 10, 99, 120, 91, 24, 95, 74,
      64, 239, 197, 18, 180, 161, 212, 104, 216, 189,
      28, 205, 165, 66, 210, 179, 89, 191, 231, 31,
      115, 228, 37, 62, 81, 237, 90, 220, 133, 45,
      61, 240, 215, 235, 186, 223, 147, 13, 101, 168,
      123, 38, 79, 243, 151, 254, 100, 203, 160, 7,
      245, 103, 209, 112, 194, 141, 107, 195, 137, 71,
      36, 182, 142, 222, 225, 158, 51, 156, 42, 202,
      247, 117, 85, 5, 86, 1, 157, 250, 249, 128,
      126, 78, 73, 144, 232, 25, 188, 98, 82, 59,
      146, 181, 169, 193, 22, 233, 131, 163, 184, 26,
      139, 19, 171, 3, 97, 251, 121, 46, 138, 248,
      140, 106, 56, 246, 65, 41, 122, 206, 93, 185,
      134, 153, 229, 116, 183, 150, 238, 127, 44, 255,
      57, 172, 124, 207, 178, 48
    )

    /**
     * Parallel tables of 18 slots: encrypted entries are filled once by init, and decoded entries
     * are filled lazily and then reused by decode.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls(18)
    private val decodedStrings: Array<String?> = arrayOfNulls(18)

    init {
      val next = unpackBlock("", 21, 82, encryptedStrings, 0)
      unpackBlock("", 25, 115, encryptedStrings, next)
    }

    // Splits a blob into length-prefixed chunks and unmasks each one into the table.
    private fun unpackBlock(blob: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var length = firstLength
      var offset = 0
      // The first chunk's length comes from firstLength, and each later length is read from the
      // character just before that chunk; every character is XORed with seed xor CHUNK_MASK[j %
      // 7], and the returned index lets a second call append after the first.
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (seed xor CHUNK_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) {
          return index
        }
        length = blob[offset].code
        offset++
      }
    }

    private fun decode(id: Int, salt: Int): String {
      val key = STRINGS_KEY.toInt()
      // Both id and the fixed constant are XORed with the key, and the low 16 bits pick the table
      // slot.
      val slot = (id xor key xor 0xfffff75c.toInt()) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) {
        return cached
      }
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = BYTE_KEYS[chars[0].code and 0xff]
      val mixed = salt xor key
      // The low byte and the second byte of salt xor key, each minus the shift, give the
      // even-position and odd-position keys, wrapped into 0..255; for example a low byte of 10
      // with shift 30 gives -20 + 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte and then XORed with the decoded character,
          // so each position depends on the ones before it; for example 0x01 becomes 0x20 before
          // the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Caching means each slot is decoded only once, and later calls return the same interned
      // string.
      decodedStrings[slot] = result
      return result
    }
  }
}
