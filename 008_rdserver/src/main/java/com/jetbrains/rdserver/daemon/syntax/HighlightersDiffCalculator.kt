/*
 * Walks two highlighter streams in start order and splits them into old entries that are gone or
 * changed and new entries that are added or changed, so a caller can drop the first list and add
 * the second. calculateDiff advances both THighlighterIterator instances in one merge pass, and
 * toList drains one iterator and then disposes it. textAttributesKeys keeps a key array on each
 * RangeHighlighter through user data. A private table and decoder supply the message for the
 * assertion that both sides end together.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

// Encrypted string table, split into two segments that are XOR-decoded with different keys.
private val encryptedStrings: Array<String?> = run {
  // Builds the table in two segments. Each chunk is XORed per character with the segment key
  // combined with segmentMask of the position modulo 7, then interned. The character after a chunk
  // gives the next chunk's length.
  val table = arrayOfNulls<String>(7)
  var count = 0
  var data = ""
  var length = data.length
  var chunkLength = 3
  var position = -1
  var key = 57
  var lastSegment = false
  while (true) {
    position++
    val chars = data.substring(position, position + chunkLength).toCharArray()
    var index = 0
    do {
      chars[index] = (chars[index].code xor (key xor segmentMask(index % 7))).toChar()
      index++
    } while (index < chars.size)
    // count keeps growing across both segments, so together they can hold at most 7 chunks.
    table[count++] = String(chars).intern()
    position += chunkLength
    if (position < length) {
      chunkLength = data[position].code
      continue
    }
    if (lastSegment) break
    data = ""
    length = data.length
    chunkLength = 0x12
    position = -1
    key = 7
    lastSegment = true
  }
  table
}

/**
 * Cache parallel to encryptedStrings; a slot stays null until decryptString first fills it.
 */
private val decodedStrings = arrayOfNulls<String>(7)

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

/**
 * Returns the old and new lists in that order. Example: with old [0,5],[10,15] and new [10,15]
 * carrying equal keys, the first inner loop emits old [0,5] because 0 < 10. The [10,15] pair
 * matches and is skipped, so the result is ([0,5], []).
 */
fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, iterator: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
  val oldList = ArrayList<TOld>()
  val newList = ArrayList<TNew>()
  while (!old.atEnd() || !iterator.atEnd()) {
    while (!old.atEnd() && (iterator.atEnd() || old.start < iterator.start)) {
      oldList.add(old.getCurrent())
      old.advance()
    }
    // A new highlighter that ends before the current old one cannot match it. For old [10,20] and
    // new [10,12], new [10,12] is emitted here; once new runs out, the first loop emits old
    // [10,20].
    while (!iterator.atEnd() && (old.atEnd() || old.end > iterator.end)) {
      newList.add(iterator.getCurrent())
      iterator.advance()
    }
    // When one side runs out, the outer loop repeats so the inner loops flush the rest of the
    // other side.
    if (old.atEnd() || iterator.atEnd()) continue
    // Identical highlighters on both sides are skipped; anything else is reported as changed on both sides.
    if (old.start != iterator.start || old.end != iterator.end || !old.textAttributesKeys.contentEquals(iterator.textAttributesKeys)) {
      oldList.add(old.getCurrent())
      newList.add(iterator.getCurrent())
    }
    iterator.advance()
    old.advance()
  }
  // The message lambda is evaluated only if JVM assertions are enabled and the check fails.
  assert(old.atEnd() && iterator.atEnd()) { decryptString(-837988680, 837982335, 109404863946806L.toInt()) }
  return Pair(oldList, newList)
}

/**
 * Consumes the receiver. dispose runs in finally even if getCurrent or advance throws, so the
 * iterator must not be used afterwards.
 */
fun <T> THighlighterIterator<T>.toList(): List<T> {
  val list = mutableListOf<T>()
  try {
    while (!atEnd()) {
      list.add(getCurrent())
      advance()
    }
  }
  finally {
    dispose()
  }
  return list
}

// Decodes an entry of the encrypted string table, caching the result.
private fun decryptString(index: Int, seed: Int, salt: Int): String {
  // The slot is the low 16 bits of the mixed arguments and must fall inside the 7-entry table.
  val slot = (index xor salt xor 0x2e8c) and 0xffff
  if (decodedStrings[slot] == null) {
    val chars = encryptedStrings[slot]!!.toCharArray()
    val offset = substitution(chars[0].code and 0xff)
    val mixed = seed xor salt
    // Even and odd characters use separate keys, taken from the low byte and the second byte of
    // seed xor salt, minus the substituted first character and wrapped into 0..255. For example,
    // 10 − 30 gives −20, which becomes 236.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // Rotates the key right by three bits within one byte and XORs in the decoded character,
        // so each later character depends on earlier ones.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    decodedStrings[slot] = String(chars).intern()
  }
  return decodedStrings[slot]!!
}

private fun segmentMask(position: Int): Int = when (position) {
  0 -> 32
  1 -> 123
  2 -> 28
  3 -> 121
  4 -> 36
  5 -> 30
  else -> 69
}

/**
 * Inputs outside 0..254 fall to the else value.
 */
private fun substitution(value: Int): Int = when (value) {
  0 -> 2
  1 -> 240
  2 -> 80
  3 -> 228
  4 -> 211
  5 -> 203
  6 -> 33
  7 -> 122
  8 -> 170
  9 -> 117
  10 -> 97
  11 -> 66
  12 -> 142
  13 -> 151
  14 -> 223
  15 -> 233
  16 -> 187
  17 -> 74
  18 -> 40
  19 -> 169
  20 -> 247
  21 -> 199
  22 -> 11
  23 -> 158
  24 -> 164
  25 -> 42
  26 -> 95
  27 -> 237
  28 -> 60
  29 -> 212
  30 -> 4
  31 -> 143
  32 -> 116
  33 -> 166
  34 -> 189
  35 -> 118
  36 -> 147
  37 -> 152
  38 -> 14
  39 -> 193
  40 -> 36
  41 -> 213
  42 -> 153
  43 -> 129
  44 -> 179
  45 -> 245
  46 -> 218
  47 -> 89
  48 -> 181
  49 -> 243
  50 -> 163
  51 -> 120
  52 -> 229
  53 -> 46
  54 -> 239
  55 -> 69
  56 -> 83
  57 -> 183
  58 -> 161
  59 -> 6
  60 -> 114
  61 -> 92
  62 -> 81
  63 -> 145
  64 -> 248
  65 -> 34
  66 -> 79
  67 -> 227
  68 -> 53
  69 -> 44
  70 -> 13
  71 -> 12
  72 -> 209
  73 -> 93
  74 -> 148
  75 -> 165
  76 -> 137
  77 -> 255
  78 -> 43
  79 -> 162
  80 -> 175
  81 -> 25
  82 -> 100
  83 -> 62
  84 -> 110
  85 -> 5
  86 -> 208
  87 -> 206
  88 -> 128
  89 -> 202
  90 -> 112
  91 -> 201
  92 -> 73
  93 -> 24
  94 -> 221
  95 -> 144
  96 -> 19
  97 -> 191
  98 -> 231
  99 -> 30
  100 -> 235
  101 -> 149
  102 -> 197
  103 -> 134
  104 -> 210
  105 -> 109
  106 -> 90
  107 -> 195
  108 -> 22
  109 -> 194
  110 -> 167
  111 -> 225
  112 -> 224
  113 -> 85
  114 -> 88
  115 -> 102
  116 -> 15
  117 -> 47
  118 -> 16
  119 -> 103
  120 -> 135
  121 -> 32
  122 -> 35
  123 -> 9
  124 -> 54
  125 -> 99
  126 -> 217
  127 -> 96
  128 -> 49
  129 -> 26
  130 -> 159
  131 -> 198
  132 -> 76
  133 -> 20
  134 -> 68
  135 -> 59
  136 -> 182
  137 -> 155
  138 -> 86
  139 -> 56
  140 -> 219
  141 -> 140
  142 -> 249
  143 -> 107
  144 -> 55
  145 -> 253
  146 -> 133
  147 -> 51
  148 -> 251
  149 -> 180
  150 -> 27
  151 -> 67
  152 -> 154
  153 -> 176
  154 -> 113
  155 -> 190
  156 -> 216
  157 -> 136
  158 -> 215
  159 -> 18
  160 -> 160
  161 -> 29
  162 -> 23
  163 -> 127
  164 -> 77
  165 -> 58
  166 -> 150
  167 -> 87
  168 -> 192
  169 -> 254
  170 -> 63
  171 -> 241
  172 -> 204
  173 -> 172
  174 -> 111
  175 -> 174
  176 -> 70
  177 -> 39
  178 -> 141
  179 -> 121
  180 -> 21
  181 -> 246
  182 -> 48
  183 -> 178
  184 -> 98
  185 -> 7
  186 -> 244
  187 -> 226
  188 -> 104
  189 -> 10
  190 -> 214
  191 -> 105
  192 -> 91
  193 -> 0
  194 -> 3
  195 -> 52
  196 -> 186
  197 -> 177
  198 -> 234
  199 -> 207
  200 -> 138
  201 -> 78
  202 -> 252
  203 -> 8
  204 -> 132
  205 -> 173
  206 -> 1
  207 -> 124
  208 -> 84
  209 -> 131
  210 -> 139
  211 -> 119
  212 -> 125
  213 -> 61
  214 -> 171
  215 -> 31
  216 -> 188
  217 -> 205
  218 -> 220
  219 -> 126
  220 -> 94
  221 -> 238
  222 -> 230
  223 -> 65
  224 -> 168
  225 -> 185
  226 -> 115
  227 -> 75
  228 -> 196
  229 -> 242
  230 -> 232
  231 -> 108
  232 -> 130
  233 -> 71
  234 -> 250
  235 -> 37
  236 -> 222
  237 -> 236
  238 -> 200
  239 -> 17
  240 -> 38
  241 -> 157
  242 -> 184
  243 -> 106
  244 -> 41
  245 -> 146
  246 -> 50
  247 -> 101
  248 -> 156
  249 -> 72
  250 -> 82
  251 -> 28
  252 -> 45
  253 -> 123
  254 -> 57
  else -> 64
}
