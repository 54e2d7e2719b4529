/*
 * ThreadSafeProperty keeps one ConnectionState behind a ReentrantLock and publishes every accepted
 * change through a Signal. Each write, whether through value, set, tryUpdate or updateWith, goes
 * through validate. validate compares the current and new state under the lock, stores the new
 * state only for allowed transitions, returns false for ignored ones and throws for forbidden
 * ones. The signal fires after validate returns true. advise reads the current value and
 * subscribes inside the same lock, so no validate call can store a value between those two steps.
 * The companion builds and caches the error-message strings that validate passes to error.
 */
package com.jetbrains.rd.platform.codeWithMe.guard

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow

class ThreadSafeProperty : IProperty<ConnectionState>, IPropertyViewWithFlow<ConnectionState> {
  private val valueLock: ReentrantLock = ReentrantLock()
  private var currentValue: ConnectionState = ConnectionStateConnecting
  /**
   * Receives only states that validate accepted; reset changes currentValue without firing it.
   */
  private val signal: Signal<ConnectionState> = Signal()

  override val change: ISource<ConnectionState>
    get() = signal

  override var value: ConnectionState
    get() = currentValue
    set(newValue) {
      // A false result, such as setting the state it already holds, fires nothing and raises no
      // error.
      if (validate(newValue)) {
        signal.fire(newValue)
      }
    }

  override fun set(newValue: ConnectionState) {
    value = newValue
  }

  fun tryUpdate(newValue: ConnectionState): Boolean {
    val result = valueLock.withLock {
      // The lock is reentrant, so validate can take it again inside this block; from Disconnected,
      // Closing or Closed this returns false instead of letting validate throw.
      if (value == ConnectionStateConnecting || value == ConnectionStateConnected) validate(newValue) else false
    }
    if (result) {
      // Fires outside the lock, so handlers that call back into this property don't run while the
      // lock is held.
      signal.fire(newValue)
    }
    return result
  }

  fun updateWith(newValue: ConnectionState, block: () -> Unit) {
    // block runs only after the state was stored and the signal fired, and it runs outside the
    // lock.
    if (tryUpdate(newValue)) {
      block.invoke()
    }
  }

  override fun asFlow(): Flow<ConnectionState> = ThreadSafePropertyFlow(this)

  // Stores the new value if the transition is allowed; returns whether it was stored.
  private fun validate(newValue: ConnectionState): Boolean {
    // Converting the Long to Int keeps its low 32 bits; this seed goes into every decode call
    // below.
    val seed = 69629857975035L.toInt()
    valueLock.withLock {
      // Equal states are a no-op, so repeating a state is harmless and fires no signal.
      if (currentValue == newValue) return false
      // No transition leads back to Connecting; only reset can restore it.
      if (newValue == ConnectionStateConnecting) {
        error(decode(-151842080, 151815448, seed) + currentValue + decode(-151842073, 151823192, seed))
      }
      // Disconnected accepts Disconnected or Closed silently but never stores them, and throws for
      // Closing or Connected.
      if (currentValue is ConnectionStateDisconnected) {
        when (newValue) {
          is ConnectionStateConnecting -> error(decode(-151842074, -151821960, seed))
          is ConnectionStateDisconnected, is ConnectionStateClosed -> {}
          is ConnectionStateClosing ->
            error(decode(-151842075, -151814920, seed) + currentValue + decode(-151842076, -151837171, seed) + newValue)
          is ConnectionStateConnected ->
            error(decode(-151842069, -151825140, seed) + currentValue + decode(-151842070, -151842836, seed) + newValue)
        }
        return false
      }
      // Closing can move only to Closed; another Closing is ignored, and Disconnected, Connected
      // or Connecting throw.
      if (currentValue is ConnectionStateClosing) {
        when (newValue) {
          is ConnectionStateConnecting -> error(decode(-151842071, 151832682, seed))
          is ConnectionStateDisconnected ->
            error(decode(-151842069, -151825140, seed) + currentValue + decode(-151842070, -151842836, seed) + newValue)
          is ConnectionStateClosing -> {}
          is ConnectionStateClosed -> {
            currentValue = newValue
            return true
          }
          is ConnectionStateConnected ->
            error(decode(-151842069, -151825140, seed) + currentValue + decode(-151842070, -151842836, seed) + newValue)
        }
        return false
      }
      // Closed is terminal: Closed is ignored and every other state throws.
      if (currentValue is ConnectionStateClosed) {
        when (newValue) {
          is ConnectionStateConnecting -> error(decode(-151842071, 151832682, seed))
          is ConnectionStateDisconnected, is ConnectionStateConnected, is ConnectionStateClosing ->
            error(decode(-151842069, -151825140, seed) + currentValue + decode(-151842070, -151842836, seed) + newValue)
          is ConnectionStateClosed -> {}
        }
        return false
      }
      // Reached only from Connecting or Connected, which accept Connected, Disconnected, Closing
      // and Closed.
      currentValue = newValue
      return true
    }
  }

  override fun advise(lifetime: Lifetime, handler: (ConnectionState) -> Unit) {
    // A dead lifetime gets neither the current value nor a subscription.
    if (!lifetime.isAlive) return
    valueLock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  fun reset() {
    valueLock.withLock {
      // Sets the state directly without validation or a signal, so subscribers still hold the last
      // fired state.
      currentValue = ConnectionStateConnecting
    }
  }

  companion object {
    /** The connection is still being made or is up. */
    fun isActive(property: ThreadSafeProperty) = property.value.let { it == ConnectionStateConnecting || it == ConnectionStateConnected }

    fun isConnected(property: ThreadSafeProperty) = property.value == ConnectionStateConnected

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Reads length-prefixed chunks from two blocks, the first decoded with key 21, the second with key 61.
      val strings = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 8
      var offset = -1
      var chunkKey = 21
      while (true) {
        offset++
        val chunk = data.substring(offset, offset + chunkLength)
        strings[count++] = decodeChunk(chunk, chunkKey)
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
        } else if (chunkKey == 21) {
          data = ""
          length = data.length
          chunkLength = 8
          offset = -1
          chunkKey = 61
        } else {
          break
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(13)
    }

    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        // The mask cycles every 7 positions, so position 8 uses index 1, giving 52, and is XORed
        // with chunkKey xor 52.
        val mask = when (i % 7) {
          0 -> 67
          1 -> 52
          2 -> 89
          3 -> 76
          4 -> 74
          5 -> 120
          else -> 69
        }
        chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
        i++
      } while (i < chars.size)
      // Interning lets equal decoded entries share one String instance.
      return String(chars).intern()
    }

    // Decodes and caches the table entry selected by id and seed.
    private fun decode(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of the mixed value are kept to select the table entry.
      val index = (id xor seed xor 0x5818) and 0xffff
      // Each entry is decoded on first use and then served from decodedStrings.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char, passed through substitute, sets a shift that is
        // taken off both starting keys.
        val shift = substitute(chars[0].code and 0xff)
        val mixed = key xor seed
        // Wraps into 0..255: a low byte of 5 with a shift of 9 gives -4, which becomes 252.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key comes from the second byte of key xor seed, using the same shift and the
        // same wrap.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and is mixed with the char just decoded.
            // For example, key 0x10 rotates to 0x02, and XOR with 0x41 gives 0x43.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps each byte from 0 to 254 to another byte value; any other input maps to 168.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 53; 1 -> 158; 2 -> 140; 3 -> 189; 4 -> 190; 5 -> 255; 6 -> 104; 7 -> 99
      8 -> 111; 9 -> 192; 10 -> 207; 11 -> 206; 12 -> 43; 13 -> 83; 14 -> 68; 15 -> 123
      16 -> 78; 17 -> 236; 18 -> 28; 19 -> 221; 20 -> 195; 21 -> 230; 22 -> 115; 23 -> 20
      24 -> 38; 25 -> 237; 26 -> 225; 27 -> 112; 28 -> 33; 29 -> 94; 30 -> 107; 31 -> 139
      32 -> 160; 33 -> 246; 34 -> 196; 35 -> 124; 36 -> 40; 37 -> 77; 38 -> 171; 39 -> 103
      40 -> 42; 41 -> 155; 42 -> 101; 43 -> 159; 44 -> 108; 45 -> 132; 46 -> 198; 47 -> 151
      48 -> 44; 49 -> 88; 50 -> 80; 51 -> 84; 52 -> 173; 53 -> 39; 54 -> 25; 55 -> 127
      56 -> 154; 57 -> 136; 58 -> 51; 59 -> 215; 60 -> 125; 61 -> 235; 62 -> 157; 63 -> 66
      64 -> 222; 65 -> 180; 66 -> 227; 67 -> 241; 68 -> 18; 69 -> 254; 70 -> 85; 71 -> 126
      72 -> 19; 73 -> 91; 74 -> 117; 75 -> 138; 76 -> 142; 77 -> 170; 78 -> 162; 79 -> 204
      80 -> 100; 81 -> 141; 82 -> 200; 83 -> 131; 84 -> 161; 85 -> 47; 86 -> 17; 87 -> 16
      88 -> 182; 89 -> 49; 90 -> 251; 91 -> 175; 92 -> 201; 93 -> 184; 94 -> 130; 95 -> 191
      96 -> 128; 97 -> 219; 98 -> 57; 99 -> 13; 100 -> 12; 101 -> 30; 102 -> 31; 103 -> 253
      104 -> 233; 105 -> 55; 106 -> 48; 107 -> 62; 108 -> 27; 109 -> 121; 110 -> 96; 111 -> 212
      112 -> 247; 113 -> 73; 114 -> 179; 115 -> 203; 116 -> 15; 117 -> 110; 118 -> 37; 119 -> 11
      120 -> 243; 121 -> 35; 122 -> 194; 123 -> 218; 124 -> 71; 125 -> 153; 126 -> 224; 127 -> 165
      128 -> 178; 129 -> 217; 130 -> 197; 131 -> 74; 132 -> 56; 133 -> 118; 134 -> 119; 135 -> 122
      136 -> 5; 137 -> 21; 138 -> 135; 139 -> 105; 140 -> 14; 141 -> 129; 142 -> 75; 143 -> 213
      144 -> 166; 145 -> 67; 146 -> 36; 147 -> 76; 148 -> 90; 149 -> 169; 150 -> 231; 151 -> 229
      152 -> 98; 153 -> 86; 154 -> 113; 155 -> 0; 156 -> 186; 157 -> 95; 158 -> 89; 159 -> 199
      160 -> 164; 161 -> 239; 162 -> 9; 163 -> 109; 164 -> 143; 165 -> 152; 166 -> 59; 167 -> 163
      168 -> 202; 169 -> 249; 170 -> 214; 171 -> 41; 172 -> 1; 173 -> 183; 174 -> 223; 175 -> 167
      176 -> 144; 177 -> 238; 178 -> 209; 179 -> 185; 180 -> 23; 181 -> 147; 182 -> 181; 183 -> 187
      184 -> 252; 185 -> 208; 186 -> 29; 187 -> 92; 188 -> 114; 189 -> 242; 190 -> 188; 191 -> 174
      192 -> 172; 193 -> 93; 194 -> 87; 195 -> 97; 196 -> 52; 197 -> 150; 198 -> 228; 199 -> 177
      200 -> 24; 201 -> 248; 202 -> 70; 203 -> 8; 204 -> 250; 205 -> 50; 206 -> 134; 207 -> 210
      208 -> 148; 209 -> 133; 210 -> 102; 211 -> 211; 212 -> 106; 213 -> 244; 214 -> 193; 215 -> 2
      216 -> 146; 217 -> 60; 218 -> 26; 219 -> 82; 220 -> 54; 221 -> 234; 222 -> 205; 223 -> 45
      224 -> 6; 225 -> 10; 226 -> 58; 227 -> 34; 228 -> 46; 229 -> 64; 230 -> 32; 231 -> 79
      232 -> 116; 233 -> 3; 234 -> 156; 235 -> 176; 236 -> 72; 237 -> 63; 238 -> 81; 239 -> 4
      240 -> 220; 241 -> 120; 242 -> 65; 243 -> 137; 244 -> 61; 245 -> 245; 246 -> 22; 247 -> 232
      248 -> 69; 249 -> 240; 250 -> 145; 251 -> 7; 252 -> 216; 253 -> 226; 254 -> 149
      else -> 168
    }
  }
}
