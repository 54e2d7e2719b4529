/*
 * Manages one client session's link to its remote endpoint. A companion table of masked strings is
 * unpacked at class load and decoded one entry at a time on demand, then cached; the decoded text
 * feeds log lines and exception messages. observeConnectionInfo collects endpoint settings, gives
 * each value a fresh lifetime from connectionLifetimes and launches runConnection for non-null
 * values. runConnection builds a SessionHolder, waits for a session, negotiates, and on success
 * installs the session on the endpoint until it leaves the Connected state.
 * reportReconnectionDuration is separate from this flow and sends ping and timing figures to the
 * lifecycle statistics.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.ConnectionStates
import com.jetbrains.rd.platform.codeWithMe.client.core.session.SessionHolder
import com.jetbrains.rd.platform.codeWithMe.client.negotiation.ConnectFailure
import com.jetbrains.rd.platform.codeWithMe.client.negotiation.ConnectionNegotiator
import com.jetbrains.rd.platform.codeWithMe.client.negotiation.ConnectionReady
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlin.time.Duration
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Runs the connection of a client session to its remote endpoint.
 *
 * @see ClientConnection
 */
internal class ConnectionManager(val sessionContext: ClientConnection) {

    /**
     * Shared by every instance, so the string table is unpacked once per class load rather than
     * once per connection.
     */
    companion object {
        /**
         * Holds the masked entries that init unpacks, indexed by the slot that decrypt computes;
         * entries stay masked here.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Same size as the masked table; a slot stays null until decrypt first decodes it, and
         * later calls reuse it.
         */
        private val decryptedStrings: Array<String?>

        // Reads the string table: each segment is XOR-masked and prefixed by its length
        init {
            // Room for 14 entries, so the segments in both chunks together must not exceed 14 or
            // the store into strings throws.
            val strings = arrayOfNulls<String>(14)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first segment's length is set here, not read from data; each later length is the
            // char that follows the previous segment.
            var segmentLength = 39
            // Starts at -1 because the loop increments offset before reading; for later segments
            // that increment steps past the length char.
            var offset = -1
            var segmentKey = 89
            var lastChunk = false
            while (true) {
                offset++
                val chars = data.substring(offset, offset + segmentLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period 7 over positions inside a segment, e.g. index 8
                    // gives 8 % 7 = 1 and so mask 69; the char is XORed with segmentKey xor mask.
                    val mask = when (index % 7) {
                        0 -> 13
                        1 -> 69
                        2 -> 65
                        3 -> 111
                        4 -> 70
                        5 -> 93
                        else -> 94
                    }
                    chars[index] = (chars[index].code xor (segmentKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // count advances on every segment, and interning lets equal decoded entries share
                // one instance.
                strings[count++] = String(chars).intern()
                offset += segmentLength
                // After a segment, offset points at the length char of the next one; when it
                // passes the end, the loop either switches chunks or stops.
                if (offset < dataLength) {
                    segmentLength = data[offset].code
                } else if (!lastChunk) {
                    // The second chunk uses its own key and a fixed first segment length
                    data = ""
                    dataLength = data.length
                    segmentLength = 5
                    offset = -1
                    segmentKey = 39
                    // With lastChunk set, running out of data a second time takes the break
                    // branch, so exactly two chunks are read.
                    lastChunk = true
                } else {
                    break
                }
            }
            encryptedStrings = strings
            // Created empty and sized to match the masked table so decrypt can index both arrays
            // with the same slot.
            decryptedStrings = arrayOfNulls(14)
        }

        /**
         * Shared by every instance; logInfo also writes through this logger.
         */
        internal val LOG = Logger.getInstance(ConnectionManager.Companion::class.java)

        /**
         * Turns an id and seed into a table slot, decodes that slot once with a key derived from
         * key and seed, and returns the cached text afterwards. The slot must lie in 0..13 and its
         * masked entry must be non-null, or the call throws.
         */
        private fun decrypt(id: Int, key: Int, seed: Int): String {
            // Masking with 0xffff keeps the slot non-negative. For example, id -48543449 and seed
            // -48531781 XOR to 0x3F9C; XOR with 0x3F9E then gives slot 2, and id -48543450 gives
            // slot 3.
            val index = (id xor seed xor 0x3f9e) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low byte of the entry's first char chooses a shift from a fixed table with
                // one case per value 0 to 254 and a fallback for 255.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 4
                    1 -> 124
                    2 -> 31
                    3 -> 60
                    4 -> 222
                    5 -> 43
                    6 -> 210
                    7 -> 192
                    8 -> 116
                    9 -> 107
                    10 -> 114
                    11 -> 168
                    12 -> 228
                    13 -> 141
                    14 -> 136
                    15 -> 255
                    16 -> 216
                    17 -> 238
                    18 -> 123
                    19 -> 155
                    20 -> 73
                    21 -> 5
                    22 -> 218
                    23 -> 180
                    24 -> 248
                    25 -> 185
                    26 -> 131
                    27 -> 58
                    28 -> 149
                    29 -> 129
                    30 -> 226
                    31 -> 65
                    32 -> 143
                    33 -> 151
                    34 -> 213
                    35 -> 234
                    36 -> 26
                    37 -> 242
                    38 -> 193
                    39 -> 162
                    40 -> 184
                    41 -> 165
                    42 -> 32
                    43 -> 1
                    44 -> 205
                    45 -> 217
                    46 -> 45
                    47 -> 57
                    48 -> 62
                    49 -> 127
                    50 -> 250
                    51 -> 175
                    52 -> 209
                    53 -> 170
                    54 -> 0
                    55 -> 144
                    56 -> 126
                    57 -> 241
                    58 -> 163
                    59 -> 11
                    60 -> 223
                    61 -> 232
                    62 -> 69
                    63 -> 181
                    64 -> 66
                    65 -> 150
                    66 -> 221
                    67 -> 36
                    68 -> 118
                    69 -> 38
                    70 -> 27
                    71 -> 156
                    72 -> 19
                    73 -> 191
                    74 -> 152
                    75 -> 202
                    76 -> 10
                    77 -> 71
                    78 -> 134
                    79 -> 133
                    80 -> 78
                    81 -> 50
                    82 -> 237
                    83 -> 97
                    84 -> 63
                    85 -> 24
                    86 -> 83
                    87 -> 182
                    88 -> 199
                    89 -> 164
                    90 -> 204
                    91 -> 91
                    92 -> 207
                    93 -> 70
                    94 -> 9
                    95 -> 215
                    96 -> 172
                    97 -> 132
                    98 -> 253
                    99 -> 208
                    100 -> 214
                    101 -> 195
                    102 -> 122
                    103 -> 251
                    104 -> 40
                    105 -> 94
                    106 -> 225
                    107 -> 33
                    108 -> 244
                    109 -> 14
                    110 -> 179
                    111 -> 68
                    112 -> 74
                    113 -> 80
                    114 -> 157
                    115 -> 188
                    116 -> 17
                    117 -> 254
                    118 -> 239
                    119 -> 37
                    120 -> 231
                    121 -> 105
                    122 -> 96
                    123 -> 115
                    124 -> 174
                    125 -> 159
                    126 -> 247
                    127 -> 243
                    128 -> 178
                    129 -> 82
                    130 -> 119
                    131 -> 147
                    132 -> 35
                    133 -> 29
                    134 -> 95
                    135 -> 90
                    136 -> 153
                    137 -> 93
                    138 -> 219
                    139 -> 203
                    140 -> 140
                    141 -> 64
                    142 -> 130
                    143 -> 41
                    144 -> 87
                    145 -> 110
                    146 -> 233
                    147 -> 160
                    148 -> 135
                    149 -> 211
                    150 -> 158
                    151 -> 72
                    152 -> 246
                    153 -> 125
                    154 -> 55
                    155 -> 138
                    156 -> 194
                    157 -> 137
                    158 -> 8
                    159 -> 18
                    160 -> 30
                    161 -> 169
                    162 -> 52
                    163 -> 46
                    164 -> 187
                    165 -> 166
                    166 -> 229
                    167 -> 154
                    168 -> 117
                    169 -> 111
                    170 -> 212
                    171 -> 22
                    172 -> 7
                    173 -> 12
                    174 -> 201
                    175 -> 54
                    176 -> 240
                    177 -> 196
                    178 -> 98
                    179 -> 186
                    180 -> 104
                    181 -> 61
                    182 -> 28
                    183 -> 108
                    184 -> 109
                    185 -> 99
                    186 -> 113
                    187 -> 23
                    188 -> 6
                    189 -> 220
                    190 -> 3
                    191 -> 102
                    192 -> 42
                    193 -> 48
                    194 -> 51
                    195 -> 39
                    196 -> 77
                    197 -> 44
                    198 -> 84
                    199 -> 88
                    200 -> 86
                    201 -> 89
                    202 -> 13
                    203 -> 190
                    204 -> 142
                    205 -> 189
                    206 -> 176
                    207 -> 167
                    208 -> 236
                    209 -> 112
                    210 -> 145
                    211 -> 200
                    212 -> 100
                    213 -> 173
                    214 -> 47
                    215 -> 67
                    216 -> 206
                    217 -> 227
                    218 -> 101
                    219 -> 252
                    220 -> 230
                    221 -> 197
                    222 -> 25
                    223 -> 92
                    224 -> 85
                    225 -> 81
                    226 -> 198
                    227 -> 75
                    228 -> 235
                    229 -> 224
                    230 -> 177
                    231 -> 15
                    232 -> 79
                    233 -> 103
                    234 -> 2
                    235 -> 34
                    236 -> 146
                    237 -> 53
                    238 -> 183
                    239 -> 121
                    240 -> 106
                    241 -> 21
                    242 -> 49
                    243 -> 245
                    244 -> 128
                    245 -> 16
                    246 -> 139
                    247 -> 161
                    248 -> 249
                    249 -> 120
                    250 -> 171
                    251 -> 76
                    252 -> 148
                    253 -> 59
                    254 -> 20
                    else -> 56
                }
                // The low byte and the second byte of key xor seed give two starting keys, each
                // reduced by shift and wrapped back into 0..255. For example, 10 - 31 = -21
                // becomes 235.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each char, its key is rotated
                // right by 3 bits within a byte and XORed with the decoded char, so each output
                // depends on the earlier decoded chars of the same parity. For example, key 1
                // rotates to 32.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Caching here means the key and seed passed on later calls for this slot are
                // ignored.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    /**
     * Each connection attempt takes its lifetime from this sequence, which is nested in the
     * session lifetime, so ending the session ends every attempt.
     */
    internal val connectionLifetimes = SequentialLifetimes(sessionContext.lifetime)
    /**
     * These four values are read once at construction; runConnection and
     * reportReconnectionDuration use the captured values.
     */
    private val endpoint = sessionContext.remoteEndpoint
    private val sessionLabel = sessionContext.remoteEndpoint.prettySessionName
    private val clientId = sessionContext.remoteEndpoint.hostId
    private val protocolVersion = sessionContext.connectionInfo.protocolVersion

    /**
     * Builds the line from two table strings around sessionLabel, then the message, and writes it
     * to LOG with the optional cause. The log argument is not used.
     */
    internal fun logInfo(log: Logger, message: String, cause: Throwable? = null) {
        LOG.info(decrypt(-951248737, 951251388, -951245055) + sessionLabel + decrypt(-951248738, -951254118, -951245055) + message, cause)
    }

    /**
     * Runs one attempt: it fetches session info, waits for a session, negotiates, and on success
     * suspends until the endpoint leaves Connected. Failed negotiation throws ConnectionException,
     * and transportLifetime bounds the waits.
     */
    internal suspend fun runConnection(transportLifetime: Lifetime, connectionSettings: ClientEndpoint) {
        // Create a session holder for this connection attempt and fill it with the session info
        val clientSessionHolder = SessionHolder(transportLifetime).apply {
            // Session info is requested with a null third argument, and its entries seed the
            // holder before any session is awaited.
            val sessionInfo = SessionInfoProvider.requestSessionInfo(transportLifetime, connectionSettings, null)
            setEntries(sessionInfo.entries)
        }
        logInfo(LOG, decrypt(-48543449, -48542859, -48531781))

        // Suspends until the holder produces a session within transportLifetime.
        val newSession = clientSessionHolder.awaitSession(transportLifetime)
        LOG.info(decrypt(-48543450, -48531278, -48531781) + sessionLabel + decrypt(-48543455, -48537397, -48531781) + newSession.name)

        // The result has three cases. ConnectFailure throws, ConnectionReady keeps the session,
        // and null closes the session's connection and then throws.
        val result = ConnectionNegotiator.negotiate(clientId, ClientEnvironment.current().connectionTarget, newSession)
        when (result) {
            is ConnectFailure -> throw ConnectionException(endpoint.name + decrypt(-48543456, -48533071, -48531781))
            is ConnectionReady -> {
                LOG.info(endpoint.prettySessionName + decrypt(-48543453, 48550191, -48531781) + clientId.value)
                logInfo(LOG, decrypt(-48543443, -48540875, -48531781) + newSession.name)
                // The session is installed on the endpoint before the wait below, so the
                // endpoint's state can reach Connected and later leave it.
                endpoint.setSession(newSession)
                logInfo(LOG, decrypt(-48543444, -48536680, -48531781))
                // Suspend until the endpoint leaves the connected state
                endpoint.connectionState.nextValue { it != ConnectionStates.Connected }
            }
            // The connection is closed before throwing so this branch does not leave it open.
            null -> {
                newSession.connection.close()
                throw ConnectionException(endpoint.name + decrypt(-48543454, 48537660, -48531781))
            }
        }
        // Reached only after a ready session has left the Connected state; the branches that throw
        // skip this reset.
        endpoint.resetSession()
    }

    /**
     * Collects the connection settings and starts a new connection attempt for each of them.
     */
    private suspend fun observeConnectionInfo(connectionInfoFlow: StateFlow<ClientEndpoint?>): Nothing = coroutineScope {
        // Every collected value advances connectionLifetimes, null included, so a null value ends
        // the previous attempt's lifetime without starting another. A StateFlow can skip
        // intermediate values when they change quickly.
        connectionInfoFlow.collect { connectionSettings ->
            val transportLifetime = connectionLifetimes.next()
            if (connectionSettings != null) {
                // Each attempt runs as a child of this scope, so an exception from runConnection
                // fails the scope and stops collection.
                launch { runConnection(transportLifetime, connectionSettings) }
            }
        }
    }

    /**
     * Runs the connection monitoring for the given connection settings.
     */
    private suspend fun monitorConnection(
        connectionInfoFlow: StateFlow<ClientEndpoint?>,
        pingTracker: ProtocolPingTracker,
    ) {
        // coroutineScope waits for its child, and collecting a StateFlow never completes, so this
        // call suspends until it is cancelled or the child fails.
        coroutineScope {
            launch { observeConnectionInfo(connectionInfoFlow) }
        }
    }

    /**
     * Reports a successful reconnection to the lifecycle statistics.
     *
     * @param reconnectionDuration The time taken for the reconnection
     * @see CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded
     */
    internal fun reportReconnectionDuration(reconnectionDuration: Duration) {
        // Ping values are read when the report is made and converted to Int before sending.
        val stats = sessionContext.protocolStatistics
        // Reports with the host id, a fixed true flag and the protocol version captured at
        // construction; the duration is sent in whole milliseconds, so 1.5 s is sent as 1500.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            sessionContext.connectionInfo.hostId,
            true,
            protocolVersion,
            stats.pingDirect.value.toInt(),
            stats.pingUiThread.value.toInt(),
            reconnectionDuration.inWholeMilliseconds
        )
    }
}
