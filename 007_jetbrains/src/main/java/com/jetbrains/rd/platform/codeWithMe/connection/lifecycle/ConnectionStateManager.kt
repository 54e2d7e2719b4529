/*
 * Validates connection state changes and passes them on through two coroutine shared flows.
 * publishState pushes a candidate into an inbound flow. A collector started in init checks each
 * candidate against the current state with isValidTransition and, if accepted, emits it into an
 * outbound flow. A second collector forwards each accepted state to the subclass's changeState.
 * The outbound flow is seeded with NotConnected and replays one value, so awaitCurrentState and
 * sharedStateFlow subscribers see the latest accepted state; every move to NotConnected, and every
 * move out of Terminated, throws and is caught, logged and dropped.
 */
package com.jetbrains.rd.platform.codeWithMe.connection.lifecycle

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Subclasses supply tag as a log prefix, changeState to react to accepted states, and disconnect.
 * The scope given here owns both collector coroutines, so cancelling it stops both validation and
 * delivery.
 */
abstract class ConnectionStateManager(protected val scope: CoroutineScope) {
  companion object {
    /**
     * Built once, when the companion is initialised; decodeString reads its nine entries by slot.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Lazily filled cache, indexed by the same slot as encryptedStrings, so each entry is decoded
     * at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(9)
    private val log = Logger.getInstance(Companion::class.java)
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected
    /**
     * A replay of one keeps the latest state for new collectors and for first().
     */
    private const val REPLAY_COUNT = 1
    /**
     * Extra capacity lets up to ten values queue while collectors lag, so tryEmit succeeds and
     * emit does not suspend until that room is used.
     */
    private const val BUFFER_SIZE = 10

    // Splits the packed data into length-prefixed chunks and unmasks each one with its segment key.
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(9)
      var count = 0
      var data = ""
      var dataLength = "".length
      // The first chunk's length; the length of each later chunk is read from the character that
      // follows the previous chunk.
      var chunkLength = '\u000e'.code
      var key = 41
      var secondSegment = false
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask cycles with period seven over positions within a chunk, and is combined with
          // the current segment key before the XOR.
          val mask = when (index % 7) {
            0 -> 94
            1 -> 44
            2 -> 21
            3 -> 101
            4 -> 9
            5 -> 68
            else -> 121
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        result[count++] = String(chars).intern()
        // Skips past the chunk just decoded; if data remains, that position holds the next chunk's
        // length.
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // After the second segment is exhausted the loop ends; otherwise the state is reset below
        // to walk the second segment with its own first length and key.
        if (secondSegment) {
          break
        }
        secondSegment = true
        data = ""
        dataLength = "".length
        chunkLength = '"'.code
        key = 58
        pos = -1
      }
      return result
    }

    // Lazily decodes and caches an entry of the packed string table.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Keeps only the low 16 bits of index XOR key XOR a fixed constant, giving the table slot
      // used for both the packed and the cached arrays.
      val slot = (index xor key xor 0xffff8623.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character selects an offset from a fixed 256-entry
        // table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 215; 1 -> 152; 2 -> 22; 3 -> 183; 4 -> 210; 5 -> 68; 6 -> 44; 7 -> 172
          8 -> 182; 9 -> 85; 10 -> 56; 11 -> 149; 12 -> 70; 13 -> 66; 14 -> 14; 15 -> 30
          16 -> 35; 17 -> 90; 18 -> 57; 19 -> 92; 20 -> 162; 21 -> 203; 22 -> 193; 23 -> 11
          24 -> 94; 25 -> 95; 26 -> 238; 27 -> 181; 28 -> 139; 29 -> 136; 30 -> 120; 31 -> 201
          32 -> 134; 33 -> 28; 34 -> 255; 35 -> 6; 36 -> 242; 37 -> 140; 38 -> 89; 39 -> 98
          40 -> 174; 41 -> 86; 42 -> 231; 43 -> 199; 44 -> 195; 45 -> 105; 46 -> 196; 47 -> 62
          48 -> 168; 49 -> 213; 50 -> 25; 51 -> 155; 52 -> 177; 53 -> 164; 54 -> 91; 55 -> 7
          56 -> 87; 57 -> 125; 58 -> 247; 59 -> 206; 60 -> 189; 61 -> 110; 62 -> 234; 63 -> 159
          64 -> 47; 65 -> 17; 66 -> 249; 67 -> 88; 68 -> 233; 69 -> 73; 70 -> 236; 71 -> 121
          72 -> 251; 73 -> 141; 74 -> 23; 75 -> 42; 76 -> 119; 77 -> 65; 78 -> 156; 79 -> 71
          80 -> 252; 81 -> 216; 82 -> 219; 83 -> 239; 84 -> 40; 85 -> 8; 86 -> 109; 87 -> 114
          88 -> 75; 89 -> 103; 90 -> 93; 91 -> 223; 92 -> 200; 93 -> 253; 94 -> 154; 95 -> 248
          96 -> 150; 97 -> 179; 98 -> 24; 99 -> 232; 100 -> 50; 101 -> 101; 102 -> 13; 103 -> 83
          104 -> 3; 105 -> 127; 106 -> 76; 107 -> 246; 108 -> 225; 109 -> 82; 110 -> 2; 111 -> 167
          112 -> 157; 113 -> 250; 114 -> 115; 115 -> 230; 116 -> 218; 117 -> 123; 118 -> 99; 119 -> 67
          120 -> 165; 121 -> 175; 122 -> 204; 123 -> 170; 124 -> 72; 125 -> 9; 126 -> 226; 127 -> 147
          128 -> 212; 129 -> 240; 130 -> 142; 131 -> 61; 132 -> 163; 133 -> 16; 134 -> 126; 135 -> 254
          136 -> 118; 137 -> 41; 138 -> 43; 139 -> 64; 140 -> 211; 141 -> 173; 142 -> 34; 143 -> 186
          144 -> 102; 145 -> 79; 146 -> 31; 147 -> 194; 148 -> 33; 149 -> 59; 150 -> 191; 151 -> 18
          152 -> 244; 153 -> 60; 154 -> 19; 155 -> 235; 156 -> 241; 157 -> 1; 158 -> 229; 159 -> 138
          160 -> 15; 161 -> 80; 162 -> 12; 163 -> 49; 164 -> 190; 165 -> 21; 166 -> 112; 167 -> 52
          168 -> 197; 169 -> 20; 170 -> 54; 171 -> 124; 172 -> 143; 173 -> 178; 174 -> 38; 175 -> 245
          176 -> 169; 177 -> 221; 178 -> 209; 179 -> 192; 180 -> 180; 181 -> 78; 182 -> 220; 183 -> 198
          184 -> 237; 185 -> 111; 186 -> 77; 187 -> 222; 188 -> 96; 189 -> 74; 190 -> 106; 191 -> 32
          192 -> 137; 193 -> 224; 194 -> 131; 195 -> 29; 196 -> 135; 197 -> 148; 198 -> 69; 199 -> 113
          200 -> 117; 201 -> 187; 202 -> 63; 203 -> 130; 204 -> 107; 205 -> 158; 206 -> 55; 207 -> 116
          208 -> 48; 209 -> 217; 210 -> 133; 211 -> 53; 212 -> 104; 213 -> 37; 214 -> 129; 215 -> 228
          216 -> 214; 217 -> 100; 218 -> 153; 219 -> 128; 220 -> 227; 221 -> 45; 222 -> 0; 223 -> 161
          224 -> 5; 225 -> 144; 226 -> 132; 227 -> 176; 228 -> 207; 229 -> 202; 230 -> 185; 231 -> 51
          232 -> 10; 233 -> 26; 234 -> 243; 235 -> 4; 236 -> 184; 237 -> 166; 238 -> 146; 239 -> 122
          240 -> 39; 241 -> 36; 242 -> 81; 243 -> 27; 244 -> 160; 245 -> 205; 246 -> 208; 247 -> 84
          248 -> 108; 249 -> 188; 250 -> 145; 251 -> 58; 252 -> 151; 253 -> 46; 254 -> 97; else -> 171
        }
        val mixed = seed xor key
        // Both starting masks are a byte of seed XOR key minus the offset, wrapped into 0..255.
        // For example, a low byte of 10 and an offset of 30 give -20, which becomes 236.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate rolling masks. After each character, its mask is
        // rotated right by three within eight bits and XORed with the character just produced, so
        // every output depends on all earlier characters in its lane.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Accepted states. It is protected, so a subclass that emits here directly skips
   * isValidTransition.
   */
  protected val stateFlowValue = MutableSharedFlow<ConnectionStateKind>(
    replay = REPLAY_COUNT,
    extraBufferCapacity = BUFFER_SIZE
  )

  /**
   * Candidate states; only publishState writes here.
   */
  private val stateFlow = MutableSharedFlow<ConnectionStateKind>(
    replay = REPLAY_COUNT,
    extraBufferCapacity = BUFFER_SIZE
  )

  init {
    // The replay slot is empty, so this non-suspending emit succeeds and first() never waits.
    stateFlowValue.tryEmit(initialState)

    scope.launch {
      // Candidates are handled one at a time, in order, so each check reads the state left by the
      // previously accepted one.
      stateFlow.collect { newValue ->
        val isValid = try {
          isValidTransition(awaitCurrentState(), newValue)
        }
        catch (e: IllegalStateException) {
          log.error(e)
          false
        }
        if (isValid) {
          stateFlowValue.emit(newValue)
        }
      }
    }

    scope.launch {
      // Starts from the replayed latest value, so changeState also receives the initial
      // NotConnected unless a newer state is accepted first.
      stateFlowValue.collect { state ->
        changeState(state)
      }
    }
  }

  abstract val tag: String
  abstract suspend fun disconnect(exitCode: Int, message: String?)
  abstract suspend fun changeState(state: ConnectionStateKind)

  /**
   * Read-only view of the accepted-state flow; new subscribers immediately get the current state.
   */
  val sharedStateFlow: SharedFlow<ConnectionStateKind>
    get() = stateFlowValue.asSharedFlow()

  /**
   * Publishes a state change to all listeners through the internal event flow.
   */
  suspend fun publishState(state: ConnectionStateKind) {
    // Serves only to select and unmask the log text.
    val key = 3864640397664L
    log.debug {
      "$tag${decodeString(830154562, -830159229, key.toInt())}$state"
    }
    // Suspends only while the validating collector has fallen behind by more than the flow's
    // buffer.
    stateFlow.emit(state)
  }

  /**
   * Gets the current state from the state flow.
   */
  suspend fun awaitCurrentState(): ConnectionStateKind = stateFlowValue.first()

  /**
   * Returns false for a repeat of the current state, which drops it quietly. The exception is
   * NotConnected to NotConnected, which throws like every move to NotConnected. Some moves, such
   * as Connected to Connecting, are logged as errors but return true and are still applied. From
   * Connecting, any state other than NotConnected or Connecting is accepted.
   */
  private fun isValidTransition(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    val key = 68925403697446L
    log.debug {
      "$tag${decodeString(231446279, 231466361, key.toInt())}$currentValue" +
        "${decodeString(231446278, -231465658, key.toInt())}$newValue"
    }

    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true

        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined,
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }

      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false
        else -> true
      }

      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        else -> true
      }

      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Closed,
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting,
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting,
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> rejectTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false
        is ConnectionStateKind.Connecting,
        is ConnectionStateKind.Terminated -> true
        is ConnectionStateKind.Connected,
        is ConnectionStateKind.Faulted,
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
      }

      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.Terminated -> false
        else -> rejectAfterTermination(currentValue, newValue)
      }
    }
  }

  /**
   * Never returns: error() throws IllegalStateException, which the validating collector catches
   * and logs.
   */
  private fun rejectTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind.NotConnected): Nothing {
    val key = 24911684290220L
    error(
      "${decodeString(-873971573, -873968059, key.toInt())}$currentState" +
        "${decodeString(-873971574, 873966345, key.toInt())}$newState"
    )
  }

  /**
   * Records an unexpected transition at error level, yet returning true lets the state be applied
   * anyway.
   */
  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    val key = 64383925768584L
    log.error(
      "${decodeString(1928976301, 1928963074, key.toInt())}$currentState" +
        "${decodeString(1928976302, -1928971219, key.toInt())}$newState"
    )
    return true
  }

  /**
   * Terminated is final: any state other than Terminated throws here, and a repeated Terminated is
   * dropped before reaching this point.
   */
  private fun rejectAfterTermination(currentState: ConnectionStateKind.Terminated, newState: ConnectionStateKind): Nothing {
    val key = 9683554900623L
    error(
      "${decodeString(1596333227, 1596342753, key.toInt())}$currentState" +
        "${decodeString(1596333225, -1596328150, key.toInt())}$newState"
    )
  }
}
