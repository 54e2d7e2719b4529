package com.intellij.cwm.plugin.common.carets

import com.intellij.codeInsight.hint.HintManager
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.CustomHighlighterRenderer
import com.intellij.openapi.util.Disposer
import com.intellij.ui.LightweightHint
import com.jetbrains.codeWithMe.model.RemoteCaretData
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Timer

/** A user's caret in a document: the user's caret data and the selection it spans. */
class RemoteCaretModel(val remoteCaretData: RemoteCaretData, val selectionStartOffset: Int, val selectionEndOffset: Int)

/** Draws a remote caret's highlighter; the local user's own carets are drawn by the editor, not again. */
class RemoteCaretHighlighterRenderer(val remoteCaretData: RemoteCaretData) : CustomHighlighterRenderer {
  fun shouldShow(): Boolean = !remoteCaretData.isLocal
}

/** A remote caret model at [caret]'s place. */
fun createRemoteCaretModel(caret: CaretModel, remoteCaretData: RemoteCaretData): RemoteCaretModel =
  RemoteCaretModel(remoteCaretData, caret.offset, caret.offset)

/** The editor's carets as remote caret models, for as long as [parent] lives. */
fun Editor.createViewableCarets(parent: Disposable, factory: (CaretModel) -> RemoteCaretModel): IPropertyView<List<RemoteCaretModel>> {
  val carets = Property(listOf(factory(caretModel)))
  caretModel.addCaretListener({ carets.set(listOf(factory(caretModel))) }, parent)
  Disposer.register(parent) { carets.set(emptyList()) }
  return carets
}

/** The user name tooltip at a remote caret in an editor: one at a time, hidden after its time. */
class RemoteCaretTooltipManager {
  private var shown: LightweightHint? = null
  private var hideTimer: Timer? = null

  @Synchronized
  fun showUserTooltip(editor: Editor, caret: RemoteCaret, showMillis: Int) {
    val offset = caret.highlighter?.startOffset ?: return
    hideTimer?.stop()
    shown?.hide()
    val hint = LightweightHint(UsernameComponent(caret)).also { shown = it }
    HintManager.getInstance().showEditorHint(hint, editor, editor.offsetToXY(offset))
    hideTimer = Timer(showMillis) { hint.hide() }.apply { isRepeats = false; start() }
  }

  companion object {
    private val instance = RemoteCaretTooltipManager()

    fun getInstance(): RemoteCaretTooltipManager = instance
  }
}
