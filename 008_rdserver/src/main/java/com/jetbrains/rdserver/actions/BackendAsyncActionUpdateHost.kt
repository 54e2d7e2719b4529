/*
 * Turns the cached results of a suspending action update session into RD model lists for one
 * client session: presentations, group children and inline actions. dumpUpdateSessionCaches walks
 * the session caches and converts each entry by its key. Groups that have cached children but no
 * cached presentation get one from concurrent presentationSuspend calls. When a target group is
 * given, checkResultForTargetGroup then logs groups that produced nothing. The log texts and cache
 * keys come from decode, which reads the table built by unmaskChunk at class load and caches each
 * string in decodedStrings on first use.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import com.jetbrains.rd.ide.model.PresentationModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Each chunk is prefixed by its length and masked with a per-part value and a 7-step key
private fun unmaskChunk(chunk: String, mask: Int): String {
    val chars: CharArray = chunk.toCharArray()
    for (index in chars.indices) {
        // The key repeats every seven characters, so index 9 uses 9 % 7 = 2 and is XORed with mask
        // xor 14.
        val key: Int = when (index % 7) {
            0 -> 24
            1 -> 40
            2 -> 14
            3 -> 38
            4 -> 56
            5 -> 13
            else -> 34
        }
        // Applying the same XOR twice restores the character, so this step both masks and unmasks.
        chars[index] = (chars[index].code xor (mask xor key)).toChar()
    }
    // Interning makes every lookup of the same unmasked text share one String instance.
    return String(chars).intern()
}

// Encrypted string table, filled from two packed sources
private val encodedStrings: Array<String?> = arrayOfNulls<String>(15).also { table ->
    var count = 0
    var source = ""
    // The first chunk has no length prefix in the source, so its length comes from this character
    // code.
    var chunkLength = '/'.code
    // pos starts one before the data because each loop first skips one position, which is the
    // length prefix for every later chunk.
    var pos = -1
    var mask = 114
    var secondPart = false
    while (true) {
        pos++
        table[count++] = unmaskChunk(source.substring(pos, pos + chunkLength), mask)
        // After the chunk, pos sits on the next length prefix, or at the end of the source.
        pos += chunkLength
        if (pos < source.length) {
            // A prefix is a single character, so no chunk can be longer than one character code.
            chunkLength = source[pos].code
        } else if (!secondPart) {
            // The second source is read just like the first, but with its own first-chunk length
            // and its own mask.
            secondPart = true
            source = ""
            chunkLength = '\u001a'.code
            pos = -1
            mask = 43
        } else {
            // count is never checked against the table size, so the two sources together must hold
            // no more than 15 chunks.
            break
        }
    }
}

/**
 * Uses the same slots as encodedStrings; decode fills a slot the first time that slot is asked
 * for.
 */
private val decodedStrings = arrayOfNulls<String>(15)

internal val LOG: Logger = Logger.getInstance(BackendAsyncActionHost::class.java)

/**
 * Typed key for a mutable list of actions; its name text comes from decode.
 */
internal val CompositeIdWrapperGroupKey = Key.create<MutableList<AnAction>>(decode(-517988640 - (-7206), -517988640 - 5181, 89219873615991L.toInt()))

private fun checkResultForTargetGroup(
    targetGroup: ActionGroup,
    session: ClientAppSession,
    presentations: MutableList<ActionIdAndPresentationModel>,
    children: MutableList<GroupIdAndChildrenModel>,
    childrenMap: HashMap<String, AnAction>,
) {
    // The same seed goes to every decode call in this function, so only the first two arguments
    // pick and unlock each string.
    val seed = 105320276910394L.toInt()
    // Both lists being empty means the target group got no cached presentation and no children, so
    // an error with its class and id is logged and the per-group check is skipped.
    if (presentations.isEmpty() && children.isEmpty()) {
        val id = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
        LOG.error(decode(911141447, -911123137, seed) + targetGroup.javaClass.getName() + decode(911141444, -911123729, seed) + id)
        return
    }
    // For a CompositeIdWrapperGroup its actions are checked; any other group is checked on its
    // own.
    val actions: Iterable<AnAction> = (targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf<ActionGroup>(targetGroup)
    val s: String = actions.asSequence()
        .filterIsInstance<ActionGroup>().mapNotNull { g: ActionGroup ->
            val id: String? = BackendActionIdProvider.getId(g, session)
            // Reports groups whose id has no entry among the cached children; a null id yields
            // null here, so mapNotNull drops groups without an id.
            if (childrenMap.get(id) == null) {
                id
            } else {
                null
            }
        }.joinToString(decode(911141442, -911133961, seed))
    // Nothing is logged when every group in the list has cached children.
    if (!s.isEmpty()) {
        LOG.error(decode(911141443, -911116214, seed) + s)
    }
}


// Decrypts an entry of the string table on first use and caches it
private fun decode(indexKey: Int, cipherKey: Int, seed: Int): String {
    // XOR with the seed and a fixed value, then keep the low 16 bits to get the slot; the slot
    // must be below 15 to fit the tables.
    val slot: Int = (indexKey xor seed xor 0xffff8b7c.toInt()) and 0xffff
    // Each slot is decoded only once; later calls return the cached string.
    if (decodedStrings[slot] == null) {
        val charArray: CharArray = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character picks an offset from this 256-entry table,
        // so each string gets its own offset.
        val offset: Int = when (charArray[0].code and 255) {
            0 -> 229
            1 -> 154
            2 -> 185
            3 -> 53
            4 -> 147
            5 -> 197
            6 -> 20
            7 -> 153
            8 -> 7
            9 -> 23
            10 -> 231
            11 -> 13
            12 -> 86
            13 -> 60
            14 -> 175
            15 -> 41
            16 -> 48
            17 -> 122
            18 -> 240
            19 -> 50
            20 -> 246
            21 -> 146
            22 -> 159
            23 -> 177
            24 -> 110
            25 -> 43
            26 -> 39
            27 -> 88
            28 -> 203
            29 -> 252
            30 -> 142
            31 -> 130
            32 -> 191
            33 -> 73
            34 -> 128
            35 -> 10
            36 -> 204
            37 -> 199
            38 -> 244
            39 -> 137
            40 -> 120
            41 -> 94
            42 -> 29
            43 -> 193
            44 -> 222
            45 -> 200
            46 -> 180
            47 -> 133
            48 -> 18
            49 -> 165
            50 -> 164
            51 -> 124
            52 -> 140
            53 -> 93
            54 -> 47
            55 -> 253
            56 -> 72
            57 -> 141
            58 -> 87
            59 -> 1
            60 -> 245
            61 -> 99
            62 -> 190
            63 -> 218
            64 -> 138
            65 -> 8
            66 -> 254
            67 -> 102
            68 -> 188
            69 -> 121
            70 -> 228
            71 -> 157
            72 -> 135
            73 -> 85
            74 -> 217
            75 -> 40
            76 -> 162
            77 -> 183
            78 -> 112
            79 -> 90
            80 -> 249
            81 -> 172
            82 -> 34
            83 -> 3
            84 -> 0
            85 -> 114
            86 -> 55
            87 -> 155
            88 -> 152
            89 -> 166
            90 -> 37
            91 -> 104
            92 -> 6
            93 -> 168
            94 -> 206
            95 -> 181
            96 -> 194
            97 -> 123
            98 -> 161
            99 -> 131
            100 -> 134
            101 -> 248
            102 -> 143
            103 -> 207
            104 -> 67
            105 -> 230
            106 -> 98
            107 -> 236
            108 -> 232
            109 -> 144
            110 -> 4
            111 -> 35
            112 -> 64
            113 -> 69
            114 -> 109
            115 -> 212
            116 -> 61
            117 -> 213
            118 -> 66
            119 -> 44
            120 -> 195
            121 -> 160
            122 -> 126
            123 -> 220
            124 -> 132
            125 -> 26
            126 -> 149
            127 -> 178
            128 -> 52
            129 -> 237
            130 -> 14
            131 -> 56
            132 -> 77
            133 -> 24
            134 -> 71
            135 -> 216
            136 -> 176
            137 -> 125
            138 -> 62
            139 -> 129
            140 -> 19
            141 -> 211
            142 -> 247
            143 -> 63
            144 -> 116
            145 -> 103
            146 -> 186
            147 -> 192
            148 -> 95
            149 -> 105
            150 -> 57
            151 -> 83
            152 -> 75
            153 -> 250
            154 -> 151
            155 -> 33
            156 -> 2
            157 -> 173
            158 -> 170
            159 -> 223
            160 -> 15
            161 -> 51
            162 -> 215
            163 -> 11
            164 -> 84
            165 -> 179
            166 -> 174
            167 -> 59
            168 -> 45
            169 -> 108
            170 -> 205
            171 -> 214
            172 -> 22
            173 -> 209
            174 -> 239
            175 -> 148
            176 -> 78
            177 -> 202
            178 -> 31
            179 -> 92
            180 -> 113
            181 -> 158
            182 -> 36
            183 -> 27
            184 -> 208
            185 -> 25
            186 -> 139
            187 -> 79
            188 -> 30
            189 -> 221
            190 -> 182
            191 -> 235
            192 -> 219
            193 -> 28
            194 -> 119
            195 -> 12
            196 -> 58
            197 -> 150
            198 -> 68
            199 -> 251
            200 -> 233
            201 -> 238
            202 -> 107
            203 -> 111
            204 -> 201
            205 -> 145
            206 -> 32
            207 -> 46
            208 -> 210
            209 -> 226
            210 -> 225
            211 -> 16
            212 -> 163
            213 -> 243
            214 -> 241
            215 -> 96
            216 -> 224
            217 -> 97
            218 -> 70
            219 -> 184
            220 -> 198
            221 -> 5
            222 -> 227
            223 -> 169
            224 -> 171
            225 -> 117
            226 -> 106
            227 -> 189
            228 -> 196
            229 -> 65
            230 -> 76
            231 -> 255
            232 -> 100
            233 -> 234
            234 -> 167
            235 -> 89
            236 -> 42
            237 -> 82
            238 -> 242
            239 -> 91
            240 -> 9
            241 -> 187
            242 -> 81
            243 -> 49
            244 -> 54
            245 -> 80
            246 -> 101
            247 -> 156
            248 -> 21
            249 -> 136
            250 -> 38
            251 -> 118
            252 -> 17
            253 -> 127
            254 -> 74
            else -> 115
        }
        // The low byte of cipherKey xor seed seeds the even positions and the next byte seeds the
        // odd positions. For example, a low byte of 10 with an offset of 20 gives 10 - 20 + 256 =
        // 246.
        val mixed: Int = cipherKey xor seed
        var evenKey: Int = (mixed and 255) - offset
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey: Int = ((mixed and 65535) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        // Even and odd positions use separate running keys, and after each character its key is
        // rotated right by three bits inside one byte and XORed with the decoded character.
        // Because of this chaining, each character depends on all earlier characters at the same
        // parity.
        for (pos in charArray.indices) {
            val parity: Int = pos % 2
            val c: Char = charArray[pos]
            if (parity == 0) {
                charArray[pos] = (c.code xor evenKey).toChar()
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[pos].code) and 255
            } else {
                charArray[pos] = (c.code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[pos].code) and 255
            }
        }
        // Interned so that the cached value shares one instance with any equal string.
        decodedStrings[slot] = String(charArray).intern()
    }
    return decodedStrings[slot]!!
}

suspend fun dumpUpdateSessionCaches(
    updateSession: SuspendingUpdateSession,
    session: ClientAppSession,
    converter: BackendActionConverter,
    options: BackendActionConverter.Options,
    targetGroup: ActionGroup?,
): Triple<MutableList<ActionIdAndPresentationModel>, MutableList<GroupIdAndChildrenModel>, MutableList<GroupIdAndChildrenModel>> {
    // Gives the fallback ids for actions that have neither a provider id nor a merge id.
    val holder: DynamicActionsIdHolder = session.serviceAsync<DynamicActionsIdHolder>()
    val presentationIds: HashSet<String> = HashSet()
    val actionsMap: HashMap<String, AnAction> = HashMap()
    val presentations: MutableList<ActionIdAndPresentationModel> = ArrayList<ActionIdAndPresentationModel>()
    val children: MutableList<GroupIdAndChildrenModel> = ArrayList<GroupIdAndChildrenModel>()
    val inlineActions: MutableList<GroupIdAndChildrenModel> =
        ArrayList<GroupIdAndChildrenModel>()
    // Called once per cached (action, key, value) entry; only the two keys checked below are used,
    // and any other key is ignored.
    updateSession.visitCaches { action: AnAction, key: String, value: Any ->
        val seed = 121106638845171L.toInt()
        // Separators, empty actions, composite wrapper groups and FrontendOnly actions never
        // produce a model.
        if (action !is Separator && action !is EmptyAction && (action !is CompositeIdWrapperGroup)) {
            val remoteBehaviour: ActionRemoteBehavior? = (action as? ActionRemoteBehaviorSpecification)?.getBehavior()
            if (remoteBehaviour != ActionRemoteBehavior.FrontendOnly) {
                // Id order: provider id first, then the merge id, then an id the holder creates,
                // so every action that gets past this point has a non-null id.
                val id: String = BackendActionIdProvider.getId(action, session)
                    ?: (action as? ActionWithMergeId)?.mergeId ?: holder.getOrCreateId(action)
                // Presentation entry: converted right away, and its id is recorded so that no
                // second presentation is requested for it below.
                if (key == decode(-1445964240 - 38570, -1445964240 - 53234, seed)) {
                    val presentation: Presentation = value as Presentation
                    val m: PresentationModel = presentation.toModel(action)
                    presentations.add(ActionIdAndPresentationModel(id, m))
                    presentationIds.add(id)
                    val list = presentation.getClientProperty(ActionUtil.INLINE_ACTIONS) as List<AnAction>?
                        ?: return@visitCaches
                    val inlineActionsMap: MutableList<ActionRegistrationModel> = ArrayList<ActionRegistrationModel>()
                    for (inlineAction in list) {
                        // createModel may return null, and such inline actions are dropped without
                        // notice.
                        val m = converter.createModel(inlineAction, options)
                        if (m != null) {
                            inlineActionsMap += m
                        }
                    }
                    // The inline models are stored under the owning action's id, next to its
                    // presentation.
                    inlineActions.add(GroupIdAndChildrenModel(id, inlineActionsMap))
                } else if (key == decode(-1445964240 - 38571, -1445964240 - 32547, seed)) {
                    // Children entry: each child is converted unless it is FrontendOnly or
                    // conversion returns null.
                    val list = value as List<AnAction>
                    val childrenMap: MutableList<ActionRegistrationModel> = ArrayList<ActionRegistrationModel>()
                    for (child in list) {
                        val remoteBehavior: ActionRemoteBehavior? = (child as? ActionRemoteBehaviorSpecification)?.getBehavior()
                        val m = if (remoteBehavior == ActionRemoteBehavior.FrontendOnly) {
                            null
                        } else {
                            converter.createModel(child, options)
                        }
                        if (m != null) {
                            childrenMap.add(m)
                        }
                    }
                    children.add(GroupIdAndChildrenModel(id, childrenMap))
                    // Records which action owns these children; the presentation pass and
                    // checkResultForTargetGroup look groups up by this id. If two entries share an
                    // id, the later action replaces the earlier one here.
                    actionsMap.put(id, action)
                }
                return@visitCaches
            }
        }
    }
    coroutineScope {
        // Groups with cached children but no cached presentation; every such id was put into
        // actionsMap along with its children, so the lookup below finds it.
        val presentationsWithoutValue: List<GroupIdAndChildrenModel> = children.filter { x: GroupIdAndChildrenModel -> !presentationIds.contains(x.id) }
        // One coroutine per group, so the presentation updates run concurrently inside this scope.
        val deferredRes: List<Deferred<ActionIdAndPresentationModel>> = presentationsWithoutValue.map { x: GroupIdAndChildrenModel ->
            async {
                val action: AnAction = actionsMap[x.id]!!
                val newPresentation: Presentation = updateSession.presentationSuspend(action)
                val model = newPresentation.toModel(action)
                ActionIdAndPresentationModel(x.id, model)
            }
        }
        // awaitAll keeps the order of the input list and fails if any update fails; the results
        // are added after the cached presentations.
        val res: List<ActionIdAndPresentationModel> = deferredRes.awaitAll()
        presentations.addAll(res)
    }
    // The check runs only after the fetched presentations are added, so groups whose presentation
    // had to be requested are not reported as empty.
    if (targetGroup != null) {
        checkResultForTargetGroup(targetGroup, session, presentations, children, actionsMap)
    }
    // Result order: presentations, group children, inline actions.
    return Triple<MutableList<ActionIdAndPresentationModel>, MutableList<GroupIdAndChildrenModel>, MutableList<GroupIdAndChildrenModel>>(presentations, children, inlineActions)
}
