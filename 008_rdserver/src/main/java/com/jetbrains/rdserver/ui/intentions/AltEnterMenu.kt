/*
 * Builds a remote popup-menu model of intention actions for one client editor session and serves
 * the client's later requests against it. Each converted entry gets a numeric id from a
 * process-wide counter and is stored in two maps, and those ids are the only link between the
 * client's execute, preview and expand requests and the server-side actions. The createModel
 * method converts the top-level items first and then attaches the request handlers. It builds
 * submenus only when an expand request arrives. Execution and preview share the same lookup and
 * liveness checks and then resolve the editor's PSI file inside a read action that waits for
 * committed documents. The companion object holds the logger, the id counter and a table of log
 * message strings that are decoded on first use and cached.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import javax.swing.Icon

class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  /**
   * Only top-level items converted from CachedIntentions are stored here. That means only they can
   * be expanded or supply a fix offset, and ids of child or submenu entries are absent.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  /**
   * Every converted action is stored here under the same id that is sent to the client, including
   * top-level items, nested children and submenu entries.
   */
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val menuModel = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)
    val items = convertItems(cachedIntentions, session)
    // Items are converted, and so their ids registered, before any handler is attached, so every
    // id the client can receive already resolves in the maps.
    menuModel.items.set(RdPopupMenuModelItems(items, 0, 0))

    menuModel.executeItem.setSuspendPreserveClientId { itemLifetime, id: Int ->
      executeItem(itemLifetime, id)
    }

    menuModel.previewItem.setSuspendPreserveClientId { itemLifetime, id: Int ->
      previewItem(itemLifetime, id)
    }

    // The lookup uses itemsById, so an expand request for a child or submenu id only logs a
    // message and leaves the submenu unset.
    menuModel.expandSubmenu.viewNotNull(lifetime) { _, expandRequest ->
      val item = itemsById[expandRequest.expandedItem]
      if (item != null) {
        LOG.debug(decryptString(-1839202401, -1839231921, 59728270979958L.toInt()) + expandRequest.expandedItem)
        val submenuModel = RdPopupSubmenuModel(null, true, true)
        // The option actions get fresh ids on each expansion, even though doConvertItem already
        // registered them as children. An item with 2 options that is expanded twice therefore
        // adds 2 + 2 + 2 = 6 entries to actionsById.
        submenuModel.items.set(RdPopupMenuModelItems(convertItems(item.optionActions, session), 0, 0))
        // Submenu entries run through the same executeItem. This submenu has no preview handler.
        submenuModel.executeItem.setSuspendPreserveClientId { itemLifetime, id: Int ->
          executeItem(itemLifetime, id)
        }
        // The submenu is marked prepared only after its items and handler are in place, and only
        // then is it published to the request.
        submenuModel.isPrepared.set(true)
        expandRequest.submenu.set(submenuModel)
      }
      else {
        LOG.debug(decryptString(-1839202431, 1839232759, 59728270979958L.toInt()) + expandRequest.expandedItem)
      }
    }

    // The top menu is flagged prepared last, after all three handlers are wired.
    menuModel.isPrepared.set(true)
    return menuModel
  }

  /**
   * Returns true when the id is unknown or when the lifetime, project or editor is gone. Returns
   * false when the action is unusable in the current dumb-mode context or no PSI file is found.
   * Otherwise it returns the result of the helper call.
   */
  private suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true

    // Hints are hidden before the checks, so they are dismissed even when the method returns
    // early.
    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true
    // While indexing is in progress, only actions that this check accepts are allowed to run.
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false

    // The read action waits for the project's documents to be committed, so the PSI file matches
    // the text in the editor.
    val psiFile = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    }
    if (psiFile == null) return false

    // Invocation runs inside executeWithUiInteractionMarker with a token built from the action,
    // and that call's return value becomes executeItem's result.
    val handler = BackendFeelLuckyUiHelper.getInstance(session.appSession)
      .executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
        // The non-cancelable section keeps the invocation from being interrupted by cancellation
        // once it has started.
        Cancellation.withNonCancelableSection().use {
          ShowIntentionActionsHandler.chooseActionAndInvoke(psiFile, editor, action, action.text)
        }
      }

    return handler
  }

  /**
   * Returns null for an unknown id, for a dead lifetime, project or editor, for an action unusable
   * in dumb mode, for a missing PSI file, or when the preview has no remote form.
   */
  private suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val action = actionsById[id] ?: return null

    HintManager.getInstance().hideAllHints()

    if (lifetime.isNotAlive) return null

    val project = session.project
    if (project.isDisposed) return null
    if (editor.isDisposed) return null
    if (!DumbService.getInstance(project).isUsableInCurrentContext(action)) return null

    // The PSI lookup and the preview computation share one read action with committed documents.
    // The labeled return exits only this lambda, with null.
    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(project)) {
      val psiFile = PsiUtilBase.getPsiFileInEditor(editor, project) ?: return@constrainedReadAction null
      // Ids that are only in actionsById, such as submenu entries, fall back to -1, and so does an
      // item without a fix offset.
      val fixOffset = itemsById[id]?.getFixOffset() ?: -1
      val previewInfo = IntentionPreviewComputable(project, action, psiFile, editor,fixOffset).call()

      val rdPreviewInfo = previewInfo.toRd()
      // When toRd yields null, the preview's class name and value are traced if trace logging is
      // on, and null is sent back to the client.
      if (rdPreviewInfo == null) {
        if (LOG.isTraceEnabled) {
          LOG.trace(decryptString(-1061843178, 1061821311, 74847333221344L.toInt()) + previewInfo.javaClass.simpleName +
                    decryptString(-1061843179, -1061845854, 74847333221344L.toInt()) + previewInfo)
        }
      }
      rdPreviewInfo
    }
  }

  /**
   * Each action that passes the controller check is converted with its icon and kind, both taken
   * from the same CachedIntentions.
   */
  private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return cachedIntentions.allActions
      .filter { isSupported(it.action, session) }
      .map { convertItem(it, cachedIntentions.getIcon(it), cachedIntentions.getKind(it), session) }
  }

  /**
   * The groups are checked in a fixed order and the first match wins. An item present in both
   * errorFixes and intentions is reported as ErrorFix, and an item in no group is reported as
   * Other.
   */
  private fun CachedIntentions.getKind(item: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    if (errorFixes.contains(item)) {
      return RdPopupMenuItemKind.ErrorFix
    }
    if (inspectionFixes.contains(item)) {
      return RdPopupMenuItemKind.InspectionFix
    }
    if (intentions.contains(item)) {
      return RdPopupMenuItemKind.Intention
    }
    if (gutters.contains(item)) {
      return RdPopupMenuItemKind.Gutter
    }
    if (notifications.contains(item)) {
      return RdPopupMenuItemKind.Notification
    }
    return RdPopupMenuItemKind.Other
  }

  /**
   * Delegating wrappers are unwrapped first, so the priority of the wrapped action is reported. A
   * non-PriorityAction yields null.
   */
  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    val action = IntentionActionDelegate.unwrap(intention)

    if (action is PriorityAction) {
      return when (action.priority) {
        PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
        PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
        PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
        PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
        PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
      }
    }

    return null
  }

  private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    // The counter lives in the companion object, so ids are unique across all menus in the
    // process. If other menus already took ids 1 to 5, this item gets 6.
    val key = idCounter.incrementAndGet()
    itemsById[key] = item
    val action = item.action
    actionsById[key] = action
    val itemChildActions = item.optionActions
    // The option actions are passed as children and converted recursively, which registers their
    // ids in actionsById only.
    return action.doConvertItem(key, icon, itemChildActions, kind, session)
  }

  /**
   * An id is found only for intentions that are also AnAction instances. Other intentions produce
   * null.
   */
  private fun IntentionAction.tryGetActionId(): String? {
    return if (this is AnAction) ActionManager.getInstance().getId(this) else null
  }

  /**
   * A controller session sees every action. Any other session never gets a RunInspectionIntention.
   */
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    return projectSession.isController || action !is RunInspectionIntention
  }


  /**
   * Each child is converted with an empty child list, so nesting stops one level below a top-level
   * item.
   */
  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions
      .filter { isSupported(it, session) }
      .map { convertItem(it, emptyList(), session) }
  }

  /**
   * The icon is asked for with flags 0 when the action is Iconable, and kind is always Other.
   */
  private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
    val icon = if (intention is Iconable) {
      intention.getIcon(0)
    }
    else {
      null
    }
    val itemId = idCounter.incrementAndGet()
    actionsById[itemId] = intention
    return intention.doConvertItem(itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  /**
   * Builds the wire item. Customizable actions add their display properties, and the children list
   * decides whether the item reports a submenu.
   */
  private fun IntentionAction.doConvertItem(itemId: Int, icon: Icon?, children: List<IntentionAction>, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    val properties = if (this is CustomizableIntentionAction) {
      RdCustomizableIntentionActionProperties(isShowIcon, isSelectable, isShowSubmenu, tooltipText)
    }
    else {
      null
    }
    val iconModel = if (icon != null) icon.toModel() else null
    val presentation = text.toRichAttributedText()
    // Only the first string form of the shortcut set is used. The chain yields null when there is
    // no shortcut set or no presentation.
    val shortcut = IntentionActionWithTextCaching.getShortcutSet(this)?.getStringPresentation()?.firstOrNull()?.toRichAttributedText()
    return RdPopupMenuModelItem(
      itemId,
      iconModel,
      null,
      presentation,
      shortcut,
      tryGetActionId(),
      null,
      null,
      false,
      true,
      children.isNotEmpty(),
      false,
      convertItems(children, session),
      kind,
      getPriority(this),
      properties
    )
  }

  companion object {
    private val LOG = com.intellij.openapi.diagnostic.Logger.getInstance(AltEnterMenu::class.java)
    /**
     * The counter starts at 0, so the first id handed out is 1.
     */
    private val idCounter = java.util.concurrent.atomic.AtomicInteger()
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * The second pass starts at the slot the first pass returned, so both fill one 19-entry table
     * without overlap. The cache starts all null.
     */
    init {
      val strings = arrayOfNulls<String>(19)
      val count = decodeChunks(strings, 0, "", 7, 126)
      decodeChunks(strings, count, "", 31, 76)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(19)
    }

    // Splits a blob of length-prefixed chunks and unmasks each chunk into the table; returns the next free slot.
    private fun decodeChunks(target: Array<String?>, start: Int, blob: String, firstLength: Int, key: Int): Int {
      // The first chunk's length is given. Each later length is read from the character just
      // before that chunk.
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        // The index starts at -1, so this increment lands on 0 for the first chunk and steps past
        // the length character for each later chunk. With firstLength 7, characters 0 to 6 are
        // read, then the length is read at 7 and the next chunk starts at 8.
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          // j % 7 cycles the position mask every seven characters, and each result is combined
          // with the per-call key.
          chars[j] = (chars[j].code xor (key xor chunkMask(j % 7))).toChar()
        }
        target[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) {
          return count
        }
        length = blob[index].code
      }
    }

    /**
     * Position 6, the last value j % 7 can take, is handled by the else branch.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 113
      1 -> 99
      2 -> 108
      3 -> 32
      4 -> 103
      5 -> 50
      else -> 23
    }

    // Decodes a table entry with a rolling mask derived from the call arguments and caches the result.
    private fun decryptString(slot: Int, seed: Int, key: Int): String {
      // The three-way xor, cut to 16 bits, selects the table slot. Both arguments are needed to
      // reach the same slot on every call.
      val index = (slot xor key xor 0xce7) and 0xffff
      // A cached result is returned directly, so each slot is decoded at most once while its
      // cached value is kept.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The shift depends on the low byte of the entry's first stored character, so different
      // entries can use different shifts.
      val shift = shiftFor(chars[0].code and 0xff)
      val mixed = seed xor key
      // The low byte of the mixed value seeds the even mask and the next byte seeds the odd mask.
      // Each is reduced by the shift and wrapped back into 0 to 255.
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      // Even and odd positions use separate masks. After each character is restored, its mask is
      // rotated right by 3 within 8 bits and mixed with that character, so every character depends
      // on the earlier ones of the same parity. For example, a mask of 1 rotates to 32.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }

    /**
     * The caller masks the input with 0xff, so the else branch is reached only for 255.
     */
    private fun shiftFor(first: Int): Int = when (first) {
      0 -> 111
      1 -> 61
      2 -> 211
      3 -> 167
      4 -> 16
      5 -> 156
      6 -> 118
      7 -> 57
      8 -> 136
      9 -> 133
      10 -> 225
      11 -> 6
      12 -> 216
      13 -> 36
      14 -> 82
      15 -> 208
      16 -> 200
      17 -> 89
      18 -> 108
      19 -> 32
      20 -> 141
      21 -> 177
      22 -> 42
      23 -> 71
      24 -> 84
      25 -> 185
      26 -> 151
      27 -> 10
      28 -> 149
      29 -> 100
      30 -> 75
      31 -> 173
      32 -> 219
      33 -> 228
      34 -> 20
      35 -> 81
      36 -> 7
      37 -> 104
      38 -> 154
      39 -> 86
      40 -> 35
      41 -> 102
      42 -> 106
      43 -> 191
      44 -> 235
      45 -> 53
      46 -> 77
      47 -> 215
      48 -> 29
      49 -> 68
      50 -> 220
      51 -> 122
      52 -> 241
      53 -> 101
      54 -> 231
      55 -> 164
      56 -> 65
      57 -> 67
      58 -> 204
      59 -> 171
      60 -> 31
      61 -> 176
      62 -> 223
      63 -> 222
      64 -> 62
      65 -> 22
      66 -> 214
      67 -> 170
      68 -> 189
      69 -> 110
      70 -> 18
      71 -> 96
      72 -> 129
      73 -> 126
      74 -> 63
      75 -> 90
      76 -> 221
      77 -> 48
      78 -> 107
      79 -> 140
      80 -> 5
      81 -> 128
      82 -> 169
      83 -> 180
      84 -> 3
      85 -> 182
      86 -> 209
      87 -> 91
      88 -> 206
      89 -> 155
      90 -> 195
      91 -> 51
      92 -> 249
      93 -> 1
      94 -> 113
      95 -> 252
      96 -> 26
      97 -> 131
      98 -> 205
      99 -> 162
      100 -> 69
      101 -> 196
      102 -> 125
      103 -> 233
      104 -> 4
      105 -> 247
      106 -> 49
      107 -> 144
      108 -> 60
      109 -> 33
      110 -> 55
      111 -> 238
      112 -> 183
      113 -> 116
      114 -> 143
      115 -> 166
      116 -> 227
      117 -> 224
      118 -> 251
      119 -> 37
      120 -> 202
      121 -> 66
      122 -> 152
      123 -> 88
      124 -> 127
      125 -> 12
      126 -> 50
      127 -> 212
      128 -> 46
      129 -> 157
      130 -> 160
      131 -> 150
      132 -> 54
      133 -> 138
      134 -> 13
      135 -> 30
      136 -> 39
      137 -> 15
      138 -> 239
      139 -> 174
      140 -> 124
      141 -> 14
      142 -> 132
      143 -> 134
      144 -> 163
      145 -> 203
      146 -> 23
      147 -> 83
      148 -> 40
      149 -> 250
      150 -> 72
      151 -> 9
      152 -> 161
      153 -> 119
      154 -> 87
      155 -> 109
      156 -> 254
      157 -> 175
      158 -> 80
      159 -> 92
      160 -> 73
      161 -> 139
      162 -> 56
      163 -> 52
      164 -> 232
      165 -> 190
      166 -> 2
      167 -> 105
      168 -> 234
      169 -> 243
      170 -> 59
      171 -> 245
      172 -> 230
      173 -> 43
      174 -> 229
      175 -> 41
      176 -> 74
      177 -> 148
      178 -> 44
      179 -> 97
      180 -> 213
      181 -> 94
      182 -> 112
      183 -> 153
      184 -> 103
      185 -> 137
      186 -> 248
      187 -> 47
      188 -> 34
      189 -> 198
      190 -> 187
      191 -> 120
      192 -> 123
      193 -> 98
      194 -> 246
      195 -> 172
      196 -> 147
      197 -> 0
      198 -> 25
      199 -> 78
      200 -> 186
      201 -> 197
      202 -> 242
      203 -> 193
      204 -> 199
      205 -> 226
      206 -> 17
      207 -> 117
      208 -> 93
      209 -> 240
      210 -> 28
      211 -> 181
      212 -> 79
      213 -> 27
      214 -> 188
      215 -> 115
      216 -> 58
      217 -> 146
      218 -> 130
      219 -> 158
      220 -> 159
      221 -> 135
      222 -> 99
      223 -> 76
      224 -> 184
      225 -> 142
      226 -> 217
      227 -> 179
      228 -> 165
      229 -> 114
      230 -> 253
      231 -> 11
      232 -> 21
      233 -> 19
      234 -> 145
      235 -> 70
      236 -> 218
      237 -> 95
      238 -> 121
      239 -> 8
      240 -> 255
      241 -> 168
      242 -> 24
      243 -> 194
      244 -> 178
      245 -> 38
      246 -> 244
      247 -> 201
      248 -> 85
      249 -> 192
      250 -> 207
      251 -> 237
      252 -> 210
      253 -> 45
      254 -> 64
      else -> 236
    }
  }
}
