// Stand-in for the IDE platform's document markup: one markup model per document, its highlighters (range markers)
// and the caret model implementation.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.CaretListener
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.event.MarkupModelListener
import com.intellij.openapi.editor.markup.CustomHighlighterRenderer
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.MarkupModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Offsets stay fixed in this stub; the platform's range markers shift as the document is edited.
 */
open class RangeMarkerImpl(val document: Document, val startOffset: Int, val endOffset: Int) {
  var isStickingToRight: Boolean = false
  private val userData = java.util.concurrent.ConcurrentHashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T> getUserData(key: Key<T>): T? = userData[key] as T?

  fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) userData.remove(key) else userData[key] = value
  }
}

class MarkupModelImpl(override val document: Document) : MarkupModelEx {
  private val highlighters = CopyOnWriteArrayList<RangeHighlighterEx>()
  private val listeners = CopyOnWriteArrayList<MarkupModelListener>()

  private inner class Highlighter(start: Int, end: Int) : RangeMarkerImpl(document, start, end), RangeHighlighterEx {
    override var customRenderer: CustomHighlighterRenderer? = null
    override var textAttributesKey: TextAttributesKey? = null

    override fun dispose() {
      if (highlighters.remove(this)) listeners.forEach { it.afterRemoved(this) }
    }
  }

  /**
   * Layer, target area and persistence are ignored in this stub, unlike the platform's model,
   * which keeps them on the highlighter.
   */
  override fun addRangeHighlighterAndChangeAttributes(
    textAttributesKey: TextAttributesKey?, startOffset: Int, endOffset: Int, layer: Int,
    targetArea: HighlighterTargetArea, isPersistent: Boolean, changeAttributesAction: (RangeHighlighterEx) -> Unit
  ): RangeHighlighterEx {
    val h = Highlighter(startOffset, endOffset).also { it.textAttributesKey = textAttributesKey }
    changeAttributesAction(h)
    highlighters += h
    listeners.forEach { it.afterAdded(h) }
    return h
  }

  override fun processRangeHighlightersOverlappingWith(start: Int, end: Int, processor: (RangeHighlighterEx) -> Boolean): Boolean =
    highlighters.filter { it.startOffset <= end && start <= it.endOffset }.all(processor)

  override fun addMarkupModelListener(parent: Disposable, listener: MarkupModelListener) {
    listeners += listener
    Disposer.register(parent) { listeners.remove(listener) }
  }
}

object DocumentMarkupModel {
  private val models = java.util.WeakHashMap<Document, MarkupModelImpl>()

  /**
   * The project is ignored in this stub, so one model serves each document; the platform keeps a
   * separate model per project for a document.
   */
  @JvmStatic
  @Synchronized
  fun forDocument(document: Document, project: Project?, create: Boolean): MarkupModel? =
    if (create) models.getOrPut(document) { MarkupModelImpl(document) } else models[document]
}

/** An editor's caret model; disposables can live as long as it, and its listeners hear each move. */
class CaretModelImpl(offset: Int) : CaretModel, Disposable {
  private val listeners = CopyOnWriteArrayList<CaretListener>()

  @Volatile
  override var offset: Int = offset
    set(value) {
      field = value
      listeners.forEach { it.caretPositionChanged() }
    }

  override fun addCaretListener(listener: CaretListener, parent: Disposable) {
    listeners += listener
    Disposer.register(parent) { listeners.remove(listener) }
  }

  override fun dispose() {}
}
