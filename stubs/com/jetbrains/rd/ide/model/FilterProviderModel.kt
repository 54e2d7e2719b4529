// Stand-in for the generated console filter model: the client asks the host to filter console text and to follow
// a found link; the highlighter models it gets back.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

enum class FilterKind { Console, StackTrace, All }

data class TextAttributesKeyModel(val externalName: String)
data class HighlighterPropertiesModel(val greedyToLeft: Boolean, val greedyToRight: Boolean, val thinErrorStripeMark: Boolean)

sealed class FilterHighlighterModelBase {
  abstract val id: Long
}

data class FilterHighlighterModel(val attributesKey: TextAttributesKeyModel, override val id: Long, val properties: HighlighterPropertiesModel,
                                  val start: Int, val end: Int) : FilterHighlighterModelBase()

data class FilterHyperlinkModel(val includeInOccurrenceNavigation: Boolean, val attributesKey: TextAttributesKeyModel, override val id: Long,
                                val properties: HighlighterPropertiesModel, val start: Int, val end: Int) : FilterHighlighterModelBase()

data class FilterContext(val text: String, val filterKind: FilterKind)
data class FilterNavigateContext(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)

class FilterProviderModel {
  /**
   * A plain in-process Signal in this stub, so firing it reaches only local subscribers, whereas
   * the generated model's signal carries the context to the other side.
   */
  val navigate: Signal<FilterNavigateContext> = Signal()
  val applyFilter: RdCall<FilterContext, List<FilterHighlighterModelBase>> = RdCall()
}

val IProtocol.filterProviderModel: FilterProviderModel
  get() = getOrCreateExtension(FilterProviderModel::class) { FilterProviderModel() }
