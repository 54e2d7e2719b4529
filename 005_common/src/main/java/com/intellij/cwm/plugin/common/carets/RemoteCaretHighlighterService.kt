/*
 * Adds document highlighters that draw other participants' carets and selections, finds a visible
 * one at an offset, and shows a delayed user tooltip for it. The public addRemoteCaret gets or
 * creates the document's markup model, creates a highlighter configured by initializeHighlighter,
 * may schedule a tooltip and disposes the highlighter when the given lifetime ends. When the
 * caret's lead belongs to the local client, initializeHighlighter mirrors the local editor's
 * carets through showFromLocalCaret and sets no renderer. All tooltip requests share one
 * scheduler, so a newer request replaces a pending one. The companion holds lazily decoded message
 * strings, used only by the assertions.
 */
package com.intellij.cwm.plugin.common.carets

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.cwm.plugin.common.users.getClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.CaretModelImpl
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.impl.RangeMarkerImpl
import com.intellij.openapi.editor.impl.event.MarkupModelListener
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import com.intellij.util.SingleEdtTaskScheduler
import com.jetbrains.codeWithMe.model.RemoteCaretData
import com.jetbrains.rd.util.lifetime.Lifetime

@Service(Service.Level.PROJECT)
class RemoteCaretHighlighterService(private val project: Project) {
  /**
   * Passing true creates the document markup model if none exists. After the highlighter is added,
   * the focus host is notified with the document and the current ClientId.
   */
  fun addRemoteCaret(lifetime: Lifetime, editor: Editor, remoteCaretModel: RemoteCaretModel): RangeHighlighter {
    return addRemoteCaret(DocumentMarkupModel.forDocument(editor.document, editor.project, true) as MarkupModelEx, lifetime, remoteCaretModel)
      .also {
        CWMUserFocusHost.getInstance(project).serverNotify(editor.document, ClientId.current)
      }
  }

  private fun addRemoteCaret(
    markup: MarkupModelEx,
    lifetime: Lifetime,
    remoteCaretModel: RemoteCaretModel
  ): RangeHighlighterEx {
    // A caret needs a lead unless it was set manually. The message lambda runs only when the
    // assertion fails, so decoding happens only then.
    assert(remoteCaretModel.remoteCaretData.lead != null || remoteCaretModel.remoteCaretData.isSetManually) {
      decodeString(-771215880 - 29109, 771215880 + 18600, 105264582202937L.toInt())
    }
    val startOffset = remoteCaretModel.selectionStartOffset
    val endOffset = remoteCaretModel.selectionEndOffset
    // Layer 5999 and no attributes key are passed. Renderer, stickiness and attributes are applied
    // in the callback, which receives the new highlighter.
    val h = markup.addRangeHighlighterAndChangeAttributes(null, startOffset, endOffset,
                                                          5999, HighlighterTargetArea.EXACT_RANGE, false) {
      initializeHighlighter(it, remoteCaretModel.remoteCaretData,
                            TextRange(remoteCaretModel.selectionStartOffset, remoteCaretModel.selectionEndOffset))
    }

    // A throwaway renderer decides visibility here. The tooltip is offered only for carets that
    // would actually be drawn.
    if (RemoteCaretHighlighterRenderer(remoteCaretModel.remoteCaretData).shouldShow()) {
      showRemoteCaret(remoteCaretModel.remoteCaretData, h)
    }

    // The highlighter lives exactly as long as the caller's lifetime.
    lifetime.onTermination {
      h.dispose()
    }
    return h
  }

  /**
   * Passing false means no markup model is created, so a document without one yields null. The
   * scan stops at the first highlighter over the offset whose renderer is a visible remote caret,
   * and wraps it with the editor and its caret data.
   */
  fun findRemoteCaret(offset: Int, editor: Editor) : RemoteCaret? {
    val markup : MarkupModelEx = DocumentMarkupModel.forDocument(editor.document, editor.project, false) as MarkupModelEx? ?: return null

    var range : RangeHighlighterEx? = null
    markup.processRangeHighlightersOverlappingWith(offset, offset) { highlighter ->
      val renderer = highlighter.customRenderer
      if (renderer is RemoteCaretHighlighterRenderer && renderer.shouldShow()) {
        range = highlighter
        return@processRangeHighlightersOverlappingWith false
      }
      true
    }
    return range?.let {
      val renderer = it.customRenderer as RemoteCaretHighlighterRenderer
      RemoteCaret(editor, it, renderer.remoteCaretData)
    }
  }

  /**
   * There is one scheduler per project service, so requests for different carets cancel each other
   * and only the latest pending tooltip runs.
   */
  private val tooltipAlarm: SingleEdtTaskScheduler = SingleEdtTaskScheduler.createSingleEdtTaskScheduler()

  /**
   * Manual carets never get a tooltip. When the delay expires, the tooltip appears only if the
   * selected text editor still shows the highlighter's document, and 2000 is passed to the tooltip
   * manager.
   */
  fun showRemoteCaret(remoteCaretData: RemoteCaretData, h: RangeHighlighterEx) {
    if (remoteCaretData.isSetManually) {
      return
    }
    tooltipAlarm.cancelAndRequest(REMOTE_CARET_INITIAL_TOOLTIP_DELAY) {
      val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return@cancelAndRequest
      if (h.document != editor.document) {
        return@cancelAndRequest
      }
      val remoteCaret = RemoteCaret(editor, h, remoteCaretData)
      RemoteCaretTooltipManager.getInstance().showUserTooltip(editor, remoteCaret, 2000)
    }
  }

  /**
   * Applied inside the change-attributes callback. It either delegates to local-caret mirroring or
   * installs the remote renderer and, if visible, the user's selection colours.
   */
  fun initializeHighlighter(h: RangeHighlighterEx, remoteCaretData: RemoteCaretData, range: TextRange) {
    assert(remoteCaretData.lead != null || remoteCaretData.isSetManually) {
      decodeString(-908315100 - -25040, 908315100 - (-19897).toChar().code, 121606795738500L.toInt())
    }

    // A non-manual caret led by the local client gets no renderer on h. Instead, highlighters are
    // created for the local editor's own carets.
    if (remoteCaretData.lead?.getClientId() == ClientId.localId && !remoteCaretData.isSetManually) {
      showFromLocalCaret(h, remoteCaretData)
      return
    }
    val remoteCaretHighlighterRenderer = RemoteCaretHighlighterRenderer(remoteCaretData)

    // A zero-width caret marker sticks to the right, so text typed at its offset pushes it along
    // instead of leaving it behind.
    if (range.startOffset == range.endOffset) {
      (h as? RangeMarkerImpl)?.isStickingToRight = true
    }

    h.customRenderer = remoteCaretHighlighterRenderer
    // Hidden renderers get no attributes key, so they colour nothing.
    if (remoteCaretHighlighterRenderer.shouldShow()) {
      h.textAttributesKey = CodeWithMeColors.getSelectionAttributesKey(remoteCaretData.user)
    }
  }

  /**
   * Works only if the selected text editor shows h's document; otherwise nothing is mirrored.
   */
  private fun showFromLocalCaret(h: RangeHighlighterEx, remoteCaretData: RemoteCaretData) {
    val editor = FileEditorManager.getInstance(project).selectedTextEditor ?: return
    if (h.document != editor.document) {
      return
    }
    // The disposable is parented to the caret model, and the nested lifetime ends with it. Both go
    // away when either the caret model is disposed or h is removed.
    val listenerDisposable = Disposer.newDisposable(editor.caretModel as CaretModelImpl)
    val highlighterLifetime = listenerDisposable.defineNestedLifetime()
    (DocumentMarkupModel.forDocument(editor.document, editor.project, true) as MarkupModelEx).addMarkupModelListener(listenerDisposable,
      object : MarkupModelListener {
        // Only the removal of h itself ends the mirroring. Other highlighters in the same model
        // are ignored.
        override fun afterRemoved(highlighter: RangeHighlighterEx) {
          if (highlighter != h) return

          highlighterLifetime.terminate()
          Disposer.dispose(listenerDisposable);
        }
      })

    // Each local caret becomes a model whose data is a copy marked local. view adds one
    // highlighter per model to the editor's own markup model, and each is disposed when its inner
    // lifetime lt ends.
    editor.createViewableCarets(listenerDisposable) {
      createRemoteCaretModel(
        it,
        remoteCaretData.copy(isLocal = true),
      )
    }.view(highlighterLifetime) { lt, models ->
      for (model in models) {
        addRemoteCaret(
          editor.markupModel as MarkupModelEx,
          lt,
          model
        )
      }
    }
  }

  companion object {
    /**
     * Delay in milliseconds before the first tooltip for a newly added caret.
     */
    const val REMOTE_CARET_INITIAL_TOOLTIP_DELAY = 1000L

    /**
     * Seven key values, cycled by character position while unpacking.
     */
    private val STRING_KEYS = intArrayOf(14, 12, 62, 27, 78, 67, 55)
    /**
     * Filled once at class initialization.
     */
    private val ENCRYPTED_STRINGS: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings, one slot per index from decodeString.
     */
    private val DECRYPTED_STRINGS = arrayOfNulls<String>(20)
    /**
     * 256 entries, indexed by the low byte of an encrypted string's first character.
     */
    private val SEED_TABLE = intArrayOf(
      162, 85, 84, 81, 36, 161, 15, 240, 235, 96,
      3, 0, 70, 121, 253, 10, 158, 238, 75, 178,
      23, 71, 42, 251, 39, 129, 72, 193, 159, 58,
      29, 43, 4, 22, 44, 33, 215, 198, 51, 250,
      117, 57, 154, 167, 244, 234, 200, 254, 140, 180,
      189, 118, 88, 220, 132, 66, 190, 105, 82, 19,
      186, 169, 177, 212, 185, 207, 5, 227, 174, 136,
      124, 182, 91, 226, 126, 56, 73, 181, 2, 242,
      38, 54, 187, 59, 34, 47, 166, 80, 100, 237,
      214, 241, 248, 184, 155, 86, 62, 208, 139, 13,
      20, 202, 106, 143, 111, 217, 219, 25, 225, 157,
      146, 41, 149, 93, 115, 1, 125, 99, 171, 16,
      209, 24, 68, 8, 141, 28, 26, 191, 204, 194,
      252, 12, 49, 114, 175, 153, 148, 131, 232, 67,
      6, 65, 128, 221, 229, 160, 116, 147, 192, 210,
      218, 138, 18, 74, 245, 127, 196, 107, 135, 46,
      110, 17, 249, 60, 134, 113, 35, 195, 168, 97,
      156, 145, 150, 14, 152, 40, 151, 63, 165, 104,
      213, 76, 87, 120, 102, 230, 246, 176, 203, 247,
      98, 83, 52, 206, 94, 89, 61, 188, 31, 123,
      163, 236, 164, 108, 92, 211, 137, 170, 112, 32,
      233, 173, 201, 179, 183, 144, 78, 64, 205, 216,
      239, 231, 7, 69, 55, 142, 103, 101, 130, 243,
      119, 27, 222, 79, 95, 48, 255, 197, 172, 223,
      133, 122, 21, 30, 228, 11, 199, 109, 90, 37,
      9, 50, 224, 45, 53, 77
    )

    fun getInstance(project: Project): RemoteCaretHighlighterService {
      return project.service()
    }

    // Splits the packed string constants; each chunk is followed by the length of the next one.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(20)
      var count = 0
      // Both sources feed a single 20-slot array, and count continues across them.
      for ((packed, firstLength, mask) in listOf(Triple("", 7, 11), Triple("", 2, 90))) {
        var length = firstLength
        var position = -1
        while (true) {
          // position starts at -1, so the first chunk begins at 0. Later increments skip the
          // length character read at the end of the previous chunk.
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          for (index in chars.indices) {
            // Each character is XORed with the source mask combined with the key at its position
            // modulo 7.
            chars[index] = (chars[index].code xor (mask xor STRING_KEYS[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          // Unpacking ends when no length character follows the last chunk.
          if (position >= packed.length) break
          length = packed[position].code
        }
      }
      return strings
    }

    // Decodes an encrypted string constant on first use and caches it.
    private fun decodeString(selector: Int, key: Int, salt: Int): String {
      // The index is masked to 16 bits and must land within the 20 cache slots.
      val index = (selector xor salt xor 0x2a7c) and 0xffff
      DECRYPTED_STRINGS[index]?.let { return it }
      val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
      // The seed comes from the still-encrypted first character, so it is read before any
      // character is changed.
      val seed = SEED_TABLE[chars[0].code and 0xff]
      val mixedKey = key xor salt
      // The even-position key comes from the low byte of key xor salt, and the odd key from the
      // next byte. Each is reduced by the seed and wrapped into 0..255, so 10 minus a seed of 30
      // becomes 236.
      var evenKey = (mixedKey and 0xff) - seed
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - seed
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Each key evolves after use. It is rotated right by 3 within a byte, then XORed with
          // the character just decoded, so each output depends on all earlier ones of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same index return it without
      // decoding.
      val decoded = String(chars).intern()
      DECRYPTED_STRINGS[index] = decoded
      return decoded
    }
  }
}
