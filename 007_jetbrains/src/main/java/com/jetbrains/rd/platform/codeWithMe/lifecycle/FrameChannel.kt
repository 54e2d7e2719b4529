/*
 * Carries frames over a byte channel, each written as a 4-byte length followed by the serialized
 * frame. start() launches one IO coroutine that reads frames with readFrame and queues them in the
 * unbounded frameChannel. If reading throws, the exception goes to errorChannel and the loop ends.
 * receive() takes DataFrames straight from frameChannel, and send() writes synchronously on the
 * caller's thread. close() starts pumps that move queued frames and errors into shared flows,
 * which subscribe and subscribeErrors collect, so subscribers see items only after close; receive
 * needs start first and fails after close.
 */
package com.jetbrains.rd.platform.codeWithMe.lifecycle

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.AckFrame
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.DataFrame
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.Frame
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.FrameSerializer
import com.jetbrains.rd.platform.codeWithMe.connection.lifecycle.frames.ProtocolException
import com.jetbrains.rd.platform.codeWithMe.session.FrameSession
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The given lifetime bounds every coroutine this class launches. The constructor's name is
 * appended to a fixed prefix and starts each log message.
 */
class FrameChannel(private val lifetime: Lifetime, name: String, private val channel: ByteChannel) : FrameConnection, FrameSession {
    companion object {
        /**
         * The header is a big-endian int holding the payload length, not counting the 4 header
         * bytes.
         */
        private const val HEADER_SIZE = 4
        /**
         * Frames that fit in this many bytes reuse a per-thread buffer; larger ones get a fresh
         * allocation.
         */
        private const val BUFFER_SIZE = 64 * 1024
        /**
         * A declared size above this is rejected before any buffer is allocated for it.
         */
        private const val MAX_FRAME_SIZE = 300_000_000
        private const val ZERO = 0

        /**
         * Filled by unpack in order, and read by slot through decrypt.
         */
        private val encryptedStrings = arrayOfNulls<String>(40)
        /**
         * Parallel to encryptedStrings: an entry is set on its first decrypt and returned from
         * then on.
         */
        private val decryptedStrings = arrayOfNulls<String>(40)

        init {
            val count = unpack(encryptedStrings, 0, "", 8, 113)
            unpack(encryptedStrings, count, "", 42, 97)
        }

        private val LOG = Logger.getInstance(FrameChannel::class.java)

        /**
         * Each thread has its own 64 KiB buffer, so reads on different threads never share one.
         * readFrame uses the same buffer first for the header and then for the body.
         */
        private val readBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }
        private val writeBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }

        /**
         * These internal accessors let other code in the module reach this instance's private
         * state and private methods.
         */
        internal fun getLogger(): Logger = LOG
        internal fun getChannel(owner: FrameChannel): ByteChannel = owner.channel
        internal fun getFrameChannel(owner: FrameChannel): NamedChannel<Frame> = owner.frameChannel
        internal fun getErrorChannel(owner: FrameChannel): NamedChannel<Throwable> = owner.errorChannel
        internal fun readFrameOf(owner: FrameChannel): Frame? = owner.readFrame()
        internal suspend fun sendFrameOf(owner: FrameChannel, frame: Frame) = owner.sendFrame(frame)
        internal suspend fun sendErrorOf(owner: FrameChannel, t: Throwable) = owner.sendError(t)

        // Splits a packed literal into length-prefixed chunks and unmasks each chunk into the table
        private fun unpack(target: Array<String?>, start: Int, data: String, firstLength: Int, key: Int): Int {
            var count = start
            var length = firstLength
            // pos starts at -1 so the first chunk begins at 0 with no length char. After a chunk,
            // the char at pos gives the next chunk's length and pos++ skips it. With firstLength
            // 8, the first chunk is chars 0..7, char 8 holds the next length, and that chunk
            // starts at 9.
            var pos = -1
            while (true) {
                pos++
                val chars = data.substring(pos, pos + length).toCharArray()
                for (i in chars.indices) {
                    // The mask cycles through seven values by position, and each char is XORed
                    // with key xor mask; doing this twice gives back the input.
                    val mask = when (i % 7) {
                        0 -> 71
                        1 -> 3
                        2 -> 117
                        3 -> 29
                        4 -> 43
                        5 -> 27
                        else -> 20
                    }
                    chars[i] = (chars[i].code xor (key xor mask)).toChar()
                }
                // Interning makes equal strings share one instance. The returned count is the next
                // free slot, so a second call appends after the first.
                target[count++] = String(chars).intern()
                pos += length
                if (pos >= data.length) return count
                length = data[pos].code
            }
        }

        // Decodes an entry of the string table once and caches the result
        private fun decrypt(slot: Int, salt: Int, key: Int): String {
            // The slot is mixed with key and a constant and cut to 16 bits. The result must fall
            // within the 40 table entries, or the array access throws.
            val index = (slot xor key xor 0xffffc2c2.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the first char selects a shift from a fixed 256-entry lookup;
                // the else branch covers 255.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 50; 1 -> 86; 2 -> 25; 3 -> 112; 4 -> 37; 5 -> 5; 6 -> 129; 7 -> 253
                    8 -> 224; 9 -> 27; 10 -> 177; 11 -> 24; 12 -> 255; 13 -> 206; 14 -> 44; 15 -> 192
                    16 -> 249; 17 -> 99; 18 -> 30; 19 -> 135; 20 -> 223; 21 -> 116; 22 -> 158; 23 -> 119
                    24 -> 3; 25 -> 220; 26 -> 193; 27 -> 74; 28 -> 154; 29 -> 21; 30 -> 115; 31 -> 124
                    32 -> 105; 33 -> 32; 34 -> 185; 35 -> 175; 36 -> 70; 37 -> 78; 38 -> 59; 39 -> 137
                    40 -> 54; 41 -> 76; 42 -> 43; 43 -> 156; 44 -> 167; 45 -> 195; 46 -> 69; 47 -> 100
                    48 -> 146; 49 -> 55; 50 -> 157; 51 -> 12; 52 -> 45; 53 -> 217; 54 -> 226; 55 -> 15
                    56 -> 143; 57 -> 92; 58 -> 168; 59 -> 39; 60 -> 104; 61 -> 29; 62 -> 198; 63 -> 227
                    64 -> 254; 65 -> 219; 66 -> 250; 67 -> 187; 68 -> 214; 69 -> 148; 70 -> 169; 71 -> 218
                    72 -> 240; 73 -> 139; 74 -> 57; 75 -> 38; 76 -> 140; 77 -> 239; 78 -> 23; 79 -> 170
                    80 -> 56; 81 -> 47; 82 -> 171; 83 -> 85; 84 -> 79; 85 -> 19; 86 -> 228; 87 -> 201
                    88 -> 62; 89 -> 72; 90 -> 89; 91 -> 202; 92 -> 109; 93 -> 244; 94 -> 18; 95 -> 90
                    96 -> 94; 97 -> 180; 98 -> 22; 99 -> 52; 100 -> 178; 101 -> 144; 102 -> 134; 103 -> 17
                    104 -> 80; 105 -> 81; 106 -> 150; 107 -> 61; 108 -> 102; 109 -> 48; 110 -> 186; 111 -> 136
                    112 -> 33; 113 -> 209; 114 -> 83; 115 -> 207; 116 -> 211; 117 -> 196; 118 -> 236; 119 -> 205
                    120 -> 41; 121 -> 230; 122 -> 11; 123 -> 60; 124 -> 194; 125 -> 14; 126 -> 67; 127 -> 71
                    128 -> 6; 129 -> 152; 130 -> 0; 131 -> 114; 132 -> 246; 133 -> 108; 134 -> 77; 135 -> 1
                    136 -> 162; 137 -> 111; 138 -> 204; 139 -> 173; 140 -> 234; 141 -> 163; 142 -> 237; 143 -> 188
                    144 -> 248; 145 -> 53; 146 -> 160; 147 -> 95; 148 -> 51; 149 -> 49; 150 -> 145; 151 -> 121
                    152 -> 138; 153 -> 130; 154 -> 233; 155 -> 2; 156 -> 35; 157 -> 212; 158 -> 181; 159 -> 159
                    160 -> 82; 161 -> 107; 162 -> 183; 163 -> 165; 164 -> 125; 165 -> 66; 166 -> 247; 167 -> 252
                    168 -> 40; 169 -> 101; 170 -> 128; 171 -> 65; 172 -> 36; 173 -> 191; 174 -> 8; 175 -> 213
                    176 -> 208; 177 -> 238; 178 -> 174; 179 -> 13; 180 -> 34; 181 -> 64; 182 -> 87; 183 -> 222
                    184 -> 200; 185 -> 133; 186 -> 149; 187 -> 142; 188 -> 9; 189 -> 103; 190 -> 197; 191 -> 75
                    192 -> 20; 193 -> 110; 194 -> 141; 195 -> 73; 196 -> 42; 197 -> 126; 198 -> 132; 199 -> 93
                    200 -> 215; 201 -> 131; 202 -> 7; 203 -> 10; 204 -> 243; 205 -> 225; 206 -> 164; 207 -> 231
                    208 -> 166; 209 -> 91; 210 -> 98; 211 -> 182; 212 -> 176; 213 -> 151; 214 -> 127; 215 -> 16
                    216 -> 203; 217 -> 122; 218 -> 88; 219 -> 84; 220 -> 221; 221 -> 229; 222 -> 155; 223 -> 216
                    224 -> 118; 225 -> 245; 226 -> 189; 227 -> 58; 228 -> 26; 229 -> 4; 230 -> 147; 231 -> 184
                    232 -> 232; 233 -> 113; 234 -> 63; 235 -> 199; 236 -> 28; 237 -> 179; 238 -> 117; 239 -> 120
                    240 -> 153; 241 -> 68; 242 -> 123; 243 -> 161; 244 -> 46; 245 -> 251; 246 -> 31; 247 -> 242
                    248 -> 241; 249 -> 210; 250 -> 172; 251 -> 235; 252 -> 97; 253 -> 106; 254 -> 96
                    else -> 190
                }
                // The low byte of salt xor key seeds the even positions and the next byte seeds
                // the odd ones, each reduced by shift and wrapped into 0..255. For example, a low
                // byte of 10 with shift 50 gives -40, which becomes 216.
                val mixed = salt xor key
                var even = (mixed and 0xff) - shift
                if (even < 0) {
                    even += 256
                }
                var odd = ((mixed and 0xffff) ushr 8) - shift
                if (odd < 0) {
                    odd += 256
                }
                // Each char is XORed with its lane's state. The state is then rotated right by 3
                // within 8 bits and mixed with the char just produced, so each output depends on
                // the earlier chars in its lane. For example, a state of 0x01 rotates to 0x20.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor even).toChar()
                        even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor odd).toChar()
                        odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    override val name: String = decrypt(2039318130 - 18726, 2039318130 - 5106, 19711860604813L.toInt()) + name

    /**
     * A shared flow with no replay; only pumpChannel feeds it, and only after close.
     */
    private val frameFlow = NamedFlow(decrypt(2039318130 - 18727, -2039318130 - -7137, 19711860604813L.toInt()), MutableSharedFlow<Frame>())
    /**
     * Unlimited capacity means the reader loop's send never waits on a slow consumer. receive()
     * takes frames from here directly.
     */
    private val frameChannel = NamedChannel(decrypt(2039318130 - 18728, -2039318130 - -10942, 19711860604813L.toInt()), Channel<Frame>(Channel.UNLIMITED))

    /**
     * Receives errors from errorChannel once close starts the pumps; subscribeErrors collects it.
     */
    private val errorFlow = NamedFlow(decrypt(2039318130 - 18729, -2039318130 - -25138, 19711860604813L.toInt()), MutableSharedFlow<Throwable>())
    private val errorChannel = NamedChannel(decrypt(2039318130 - 18730, 2039318130 - 7888, 19711860604813L.toInt()), Channel<Throwable>(Channel.UNLIMITED))

    /**
     * Set once by close; receive and subscribe check it.
     */
    private val closed = AtomicBoolean(false)
    /**
     * Keeps start from launching a second reader loop.
     */
    private val started = AtomicBoolean(false)

    init {
        // The callback logs the close cause, which is null for a normal close.
        frameChannel.channel.invokeOnClose {
            LOG.debug { this.name + decrypt(1305063990 - 2516, 1305063990 + 5518, 84257363356293L.toInt()) + it }
        }
        errorChannel.channel.invokeOnClose {
            LOG.debug { this.name + decrypt(-1729075440 - -(-887).toChar().code, -1729075440 - -(-4622).toChar().code, 126209343005053L.toInt()) + it }
        }
    }

    /**
     * Blocks on the byte channel. It returns null if the channel is closed or the header can't be
     * read in full. A negative or oversized length throws, and so does a body that arrives short.
     */
    private fun readFrame(): Frame? {
        val key = 5596076417838L.toInt()
        val header = readBuffers.get()
        // header is rewound and sliced with limit 4, so readAll fills exactly the header bytes
        // while header's own position stays at 0.
        header.rewind()
        val headerSlice = header.slice()
        headerSlice.limit(HEADER_SIZE)
        if (!channel.isOpen) {
            LOG.warn(name + decrypt(265941030 + 29135, 265941030 + 32613, key))
            return null
        }
        if (!readAll(channel, headerSlice)) {
            LOG.warn(name + decrypt(265941030 + 29136, 265941030 + 23077, key))
            return null
        }
        header.rewind()
        // Reads the big-endian int at position 0, which matches putInt in send.
        val size = header.int
        if (size < ZERO) throw IllegalStateException(name + decrypt(265941030 + 29137, -265941030 - 13535, key) + size)
        if (size > MAX_FRAME_SIZE) throw IllegalStateException(name + decrypt(265941030 + 29130, 265941030 + 12134, key) + size + decrypt(265941030 + 29131, 265941030 + 30839, key))
        // For a 100-byte frame, the body is read into positions 0..99 of the same thread-local
        // buffer, over the header bytes.
        val data = if (size <= BUFFER_SIZE) {
            header.rewind()
            header
        } else {
            ByteBuffer.allocate(size)
        }
        val dataSlice = data.slice()
        dataSlice.limit(size)
        // A short body raises IllegalStateException through error(), unlike a short header. The
        // loop in start forwards it to errorChannel.
        if (!readAll(channel, dataSlice)) error(name + decrypt(265941030 + 29133, 265941030 + 27701, key) + size)
        data.rewind()
        // A fresh slice limited to size lets the deserializer see only this frame's bytes, not
        // leftovers from an earlier, longer frame.
        val dataSlice2 = data.slice()
        dataSlice2.limit(size)
        val frame = FrameSerializer.deserialize(dataSlice2)
        LOG.trace { name + decrypt(265941030 + 29094, -265941030 + -(-32059).toChar().code, key) + frame }
        return frame
    }

    private val isClosed: Boolean get() = closed.get()
    private val isStarted: Boolean get() = started.get()

    /**
     * Runs on the caller's thread without suspending. A 1000-byte payload is sent as a 1004-byte
     * buffer: the header, then the payload.
     */
    override fun send(frame: Frame) {
        val key = 28326566614429L.toInt()
        val writeMap = frame.toByteBuffer()
        writeMap.rewind()
        val packetSize = writeMap.remaining()

        val bufferSize = HEADER_SIZE + packetSize
        LOG.trace {
            name + decrypt(-1257354510 - -(-13212).toChar().code, -1257223440 + -(-8671).toChar().code, key) + packetSize +
                decrypt(-1257354510 - -(-13213).toChar().code, 1257223440 + (-1284).toChar().code, key)
        }
        // Slicing leaves the thread-local buffer's own position at 0, so each call writes from its
        // start; the limit keeps the rewind and writeAll to exactly bufferSize bytes.
        val buffer = if (bufferSize <= BUFFER_SIZE) {
            writeBuffers.get().slice().also { it.limit(bufferSize) }
        } else {
            ByteBuffer.allocate(bufferSize)
        }
        buffer.putInt(packetSize)
        buffer.put(writeMap) // position is changed here
        buffer.rewind()

        // Once the channel is closed the frame is dropped, with only a trace log.
        if (!channel.isOpen) {
            LOG.trace { name + decrypt(-1257354510 - -(-13214).toChar().code, -1257354510 - -(-14775).toChar().code, key) }
            return
        }
        // A short write raises IllegalStateException to the caller.
        if (!writeAll(channel, buffer)) {
            throw IllegalStateException(name + decrypt(-1257354510 - -(-13215).toChar().code, 1257354510 - (-7700).toChar().code, key))
        }
    }

    /**
     * The handler gets only frames that pass filter and are emitted after collection begins, which
     * happens once close starts the pumps.
     */
    override fun subscribe(lifetime: Lifetime, filter: (Frame) -> Boolean, handler: (Frame) -> Unit) {
        subscribe(lifetime, frameFlow, filter, handler)
    }

    override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
        subscribe(lifetime, errorFlow, handler = handler)
    }

    /**
     * Only the first call does anything; later calls log a warning. This body closes neither the
     * byte channel nor the two Channels; it launches the pumps into the flows.
     */
    override fun close() {
        if (!closed.compareAndSet(false, true)) {
            LOG.warn(name + decrypt(319024380 - (-31486).toChar().code, 319024380 - (-24735).toChar().code, 18098673198377L.toInt()))
            return
        }
        pumpChannel(frameChannel, frameFlow)
        pumpChannel(errorChannel, errorFlow)
    }

    /**
     * Suspends until the next frame arrives. AckFrames are skipped by calling receive again, which
     * repeats both checks, and any other frame type raises ProtocolException.
     */
    @Throws(ProtocolException::class)
    override suspend fun receive(): DataFrame {
        val key = 87957118879810L.toInt()
        check(isStarted) { decrypt(-483648300 - -11710, 483648300 - 9682, key) }
        check(!isClosed) { decrypt(-483648300 - -11711, 483648300 + 5497, key) }
        // A receive already waiting when close runs competes with the pump, and each frame goes to
        // only one of them.
        return when (val frame = frameChannel.channel.receive()) {
            is DataFrame -> {
                LOG.trace { name + decrypt(-483648300 - -11712, 483648300 - 11090, key) + frame }
                frame
            }
            is AckFrame -> receive()
            else -> throw ProtocolException(DataFrame::class.java, frame)
        }
    }

    /**
     * Throws IllegalStateException if the byte channel is already closed; a repeated call only
     * logs. The loop stops at the first null from readFrame or when the channel closes.
     */
    override fun start() {
        val key = 124365047709370L.toInt()
        LOG.debug { name + decrypt(25296510 + 32240, 25296510 + 14231, key) }
        check(channel.isOpen) { name + decrypt(25296510 + 32241, 25296510 + 22303, key) + channel }
        if (!started.compareAndSet(false, true)) {
            LOG.info(name + decrypt(25296510 + 32226, 25296510 + 14985, key))
            return
        }
        lifetime.launch(Dispatchers.IO) {
            try {
                while (channel.isOpen) {
                    val frame = readFrame() ?: break
                    sendFrame(frame)
                }
            } catch (e: Exception) {
                sendError(e)
            }
        }
    }

    private suspend fun sendFrame(frame: Frame) {
        sendToChannel(frameChannel, frame)
    }

    private suspend fun sendError(t: Throwable) {
        sendToChannel(errorChannel, t)
    }

    /**
     * With an unlimited channel, send suspends only if the channel is closed, in which case it
     * throws instead.
     */
    private suspend fun <T> sendToChannel(target: NamedChannel<T>, entry: T) {
        val key = 69546647982908L.toInt()
        LOG.trace {
            name + decrypt(1757386560 + (-17761).toChar().code, 1757386560 + (-11856).toChar().code, key) + target.name +
                decrypt(1757386560 + (-17764).toChar().code, -1757386560 + -(-20502).toChar().code, key) + entry
        }
        target.channel.send(entry)
    }

    /**
     * Forwards items until the channel is closed or the lifetime ends. With no subscribers, a
     * MutableSharedFlow with no replay drops each item; with subscribers, emit waits until all of
     * them take it.
     */
    private fun <T> pumpChannel(channel: NamedChannel<T>, flow: NamedFlow<T>) {
        lifetime.launch(Dispatchers.IO) {
            for (item in channel.channel) {
                flow.flow.emit(item)
            }
        }
    }

    /**
     * The default filter accepts every item. A closed instance only gets a warning and the
     * collector still starts. The handler runs on the IO dispatcher until the given lifetime ends.
     */
    private fun <T> subscribe(lifetime: Lifetime, flow: NamedFlow<T>, filter: (T) -> Boolean = { true }, handler: (T) -> Unit) {
        val key = 138582468438273L.toInt()
        LOG.debug { decrypt(-1053671730 - -11538, 1053671730 + 2383, key) + flow.name }
        if (isClosed) {
            LOG.warn(name + decrypt(-1053671730 - -11545, -1053671730 - 8712, key))
        }
        lifetime.launch(Dispatchers.IO) {
            flow.flow.collect {
                if (filter(it)) {
                    handler(it)
                }
            }
        }
    }
}
