/*
 * Decides which of possibly several wires for one client connection gets connected, and answers
 * every connection request with that decision. Each requestConnection call records its wire, and
 * the first allowed wire becomes the current one. The first call also asks the ConfirmationHandler
 * once, passing stateFuture for the decision. When the state arrives, resultFuture completes once
 * with the chosen wire (or none) and the state, and each caller's future maps that onto its own
 * wire. contextLifetime ends when the chosen wire drops or no wire was chosen, and termination is
 * reported back to the ConfirmationHandler.
 */
package com.jetbrains.rdserver.connection

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectedStatus
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectingStatus
import com.jetbrains.rd.platform.codeWithMe.connection.ConnectionRequestResult
import com.jetbrains.rd.platform.codeWithMe.connection.Wire
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.sessions.ClientConnection
import com.jetbrains.rdserver.sessions.ConfirmationHandler
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionRequestHandler(val confirmationHandler: ConfirmationHandler, val connection : ClientConnection, private val isServer : Boolean) {
  val localId = connection.localId()
  val remoteId = connection.remoteId()

  /**
   * Ends this handler's watch on the chosen wire; it is terminated by a decision with no wire, by
   * the wire leaving the connected/connecting status, or by terminate().
   */
  private val contextLifetime = LifetimeDefinition()

  /**
   * Handed to askForConfirmationIfNeeded, which completes it with the decided state.
   */
  private val stateFuture = CompletableFuture<ConnectionState>()
  /**
   * Completed at most once; the first component is null for a decline or guest limit, so no wire
   * is connected then.
   */
  private val resultFuture = CompletableFuture<Pair<Wire?, ConnectionState>>()
  /**
   * Holds every wire that asked, allowed or not, in arrival order.
   */
  private val pendingWires = ArrayList<Wire>()
  /**
   * Ensures confirmation is asked only once, however many wires call requestConnection.
   */
  private val isFutureStarted = AtomicBoolean()
  /**
   * Set only while null, so it keeps the first allowed wire.
   */
  private var currentWire: Wire? = null

  init {
    stateFuture.thenAccept { state ->
      when (state) {
        // These outcomes need no wire, so every pending request sees the state and the lifetime
        // ends at once.
        ConnectionState.REQUEST_DECLINED, ConnectionState.GUEST_LIMIT_REACHED -> resultFuture.complete(null to state)
        else -> {
          // no active wire yet: wait before applying the decided state
          if (currentWire == null) {
            // Waits two seconds for an allowed wire to arrive; if none has come, onState falls
            // back to the earliest pending wire.
            delayFuture(Duration.ofSeconds(2)).thenAccept {
              onState(state!!)
            }
          }
          else {
            onState(state!!)
          }
        }
      }
    }
    contextLifetime.onTermination {
      if (logger.isDebugEnabled)
        logger.debug(decode(-328292292, -328281498, 3994647886437L.toInt()) + localId +
                     decode(-328292291, -328299448, 3994647886437L.toInt()))
      // Posts the notification to the application's event queue instead of running it on the
      // terminating thread.
      application.invokeLater {
        confirmationHandler.onRequestHandlerTerminated(this)
      }
    }

    // With a chosen wire, its status is watched for this lifetime, which ends as soon as the
    // status is neither connected nor connecting; a null wire or null status terminates it
    // immediately.
    resultFuture.handle { (decidedWire, _), _ ->
      decidedWire?.status()?.advise(contextLifetime.lifetime) { isConnected ->
        if (isConnected == ConnectedStatus ||
            isConnected == ConnectingStatus) {
          //No-op
        }
        else {
          contextLifetime.terminate()
        }
      } ?: contextLifetime.terminate()
    }
  }

  fun terminate() {
    contextLifetime.terminate()
  }

  private fun onState(state: ConnectionState) {
    // Both the delayed path and requestConnection can reach here, so only the first call decides.
    if (resultFuture.isDone)
      return

    // Without a current wire, the earliest wire passed to requestConnection is chosen, even one
    // whose permissions are not allowed.
    val wire = currentWire ?: pendingWires.first()
    if (logger.isDebugEnabled)
      logger.debug(decode(-2144947950, -2144939888, 57391497962311L.toInt()) + wire.id() +
                   decode(-2144947949, 2144955499, 57391497962311L.toInt()) + localId)

    resultFuture.complete(wire to state)
  }

  private fun requestConfirmation(y : ClientConnection, wire: Wire) {
    // Later wires share the same stateFuture and wait on the decision already being made.
    if (isFutureStarted.compareAndSet(false, true)) {
      confirmationHandler.askForConfirmationIfNeeded(localId, y, wire, stateFuture)
    }
  }

  /**
   * A missing descriptor or permissions counts as not allowed.
   */
  private fun isWireAllowed(wire: Wire) = wire.clientDescriptor()?.permissions()?.isAllowed() ?: false

  /**
   * Registers the wire, starts confirmation if needed, and returns a future that completes when
   * resultFuture does.
   */
  fun requestConnection(wire: Wire, y : ClientConnection): CompletableFuture<ConnectionRequestResult> {
    if (isWireAllowed(wire)) {
      if (currentWire == null) {
        if (logger.isDebugEnabled)
          logger.debug(decode(-2038112981, 2038128246, 81327243857786L.toInt()) + wire.id() +
                       decode(-2038112982, -2038129395, 81327243857786L.toInt()))

        currentWire = wire
        // The state was decided before any allowed wire appeared, for example while the two-second
        // delay runs, so this wire is chosen now.
        if (stateFuture.isDone) {
          if (logger.isDebugEnabled)
            logger.debug(decode(-2038112987, 2038123702, 81327243857786L.toInt()) + stateFuture.get())
          onState(stateFuture.get())
        }
      }
    }
    synchronized(pendingWires) {
      pendingWires.add(wire)
    }

    if (logger.isDebugEnabled)
      logger.debug(decode(-2038112985, -2038106917, 81327243857786L.toInt()) + wire.id() +
                   decode(-2038112986, -2038114279, 81327243857786L.toInt()) + localId)

    requestConfirmation(y, wire)

    return resultFuture.handle { (decidedWire, state), _ ->
      if (logger.isDebugEnabled)
        logger.debug(decode(-605395476, 605396857, 69093744293802L.toInt()) + wire.id() +
                     decode(-605395473, 605408257, 69093744293802L.toInt()) + decidedWire?.id() +
                     decode(-605395474, 605412611, 69093744293802L.toInt()) + state)

      // Example: wires A and B ask and the result picks A; A's future maps the state, B's gets
      // DECLINED. A null wire means a decline or limit applies to every caller.
      val isDecisionMade = decidedWire === wire || decidedWire == null

      if (logger.isDebugEnabled)
        logger.debug(decode(-605395479, -605413708, 69093744293802L.toInt()) + isDecisionMade)

      if (!isDecisionMade) {
        return@handle ConnectionRequestResult.DECLINED
      }
      else {
        // Covers all four states, so the result is never null.
        when (state) {
          ConnectionState.REQUEST_DECLINED -> ConnectionRequestResult.USER_DECLINED
          ConnectionState.GUEST_LIMIT_REACHED -> ConnectionRequestResult.GUEST_LIMIT_REACHED
          ConnectionState.REQUEST_ACCEPTED -> ConnectionRequestResult.ACCEPTED
          ConnectionState.PASSWORD_REQUIRED -> ConnectionRequestResult.PASSWORD_REQUIRED
        }
      }
    }
  }

  companion object {
    private val SEGMENT_MASKS = intArrayOf(123, 123, 27, 65, 10, 110, 105)

    private val DECODE_TABLE = intArrayOf(
      32, 199, 2, 59, 143, 198, 75, 67, 27, 159,
      80, 17, 45, 89, 78, 107, 5, 116, 91, 246,
      195, 14, 34, 151, 152, 149, 102, 241, 10, 18,
      83, 161, 68, 113, 15, 221, 16, 124, 46, 181,
      35, 38, 165, 73, 63, 168, 229, 47, 39, 205,
      56, 194, 97, 115, 170, 57, 200, 109, 201, 236,
      128, 90, 193, 231, 6, 94, 130, 144, 158, 138,
      26, 239, 33, 50, 48, 249, 142, 190, 3, 189,
      24, 146, 4, 42, 166, 182, 136, 92, 153, 139,
      64, 20, 188, 218, 88, 29, 103, 242, 197, 191,
      131, 132, 147, 223, 129, 211, 228, 41, 148, 252,
      237, 62, 192, 0, 100, 167, 225, 232, 251, 123,
      227, 133, 112, 54, 216, 84, 137, 11, 49, 141,
      110, 69, 155, 172, 208, 8, 106, 76, 212, 19,
      58, 243, 60, 253, 55, 248, 28, 234, 154, 120,
      9, 13, 12, 98, 213, 96, 65, 209, 163, 77,
      235, 157, 127, 186, 1, 101, 86, 187, 202, 72,
      222, 160, 247, 134, 204, 178, 135, 87, 217, 70,
      206, 184, 219, 30, 81, 180, 164, 173, 44, 51,
      22, 230, 126, 145, 140, 108, 119, 240, 169, 117,
      174, 177, 122, 215, 95, 40, 250, 244, 74, 183,
      255, 207, 104, 71, 196, 85, 224, 185, 111, 82,
      105, 7, 156, 226, 37, 203, 210, 66, 171, 118,
      175, 176, 162, 31, 150, 233, 25, 114, 254, 99,
      53, 61, 36, 245, 179, 121, 21, 79, 220, 52,
      43, 23, 214, 125, 93, 238
    )

    // packed string table, unpacked once when the class is loaded
    private val encrypted: Array<String?> = arrayOfNulls<String>(22).also { table ->
      val count = unpack("", 17, 63, table, 0)
      unpack("", 36, 120, table, count)
    }

    private val decoded = arrayOfNulls<String>(22)

    private val logger: Logger = Logger.getInstance(ConnectionRequestHandler::class.java)

    // each segment after the first is preceded by a char holding its length
    private fun unpack(source: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = source.substring(position, position + length).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[index++] = String(chars).intern()
        position += length
        if (position >= source.length)
          return index
        length = source[position].code
        position++
      }
    }

    private fun decode(index: Int, seed: Int, key: Int): String {
      // The low 16 bits select the slot; each slot is decoded once and then served from the
      // decoded cache.
      val slot = (index xor key xor 0xffffd257.toInt()) and 0xffff
      if (decoded[slot] == null) {
        val chars = encrypted[slot]!!.toCharArray()
        // The first character picks an offset from DECODE_TABLE. The even and odd keys are the low
        // and second bytes of seed XOR key minus that offset, wrapped into 0..255; e.g. byte 10
        // with offset 30 gives -20, then 236.
        val offset = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        var even = (mixed and 0xff) - offset
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - offset
        if (odd < 0) {
          odd += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor even).toChar()
            // Rotates the key right by three within eight bits and mixes in the decoded character,
            // so each key depends on the earlier output; e.g. key 1 becomes 32 before the XOR.
            even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
          }
        }
        decoded[slot] = String(chars).intern()
      }
      return decoded[slot]!!
    }
  }
}
