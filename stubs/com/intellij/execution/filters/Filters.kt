// Stand-in for the IDE platform's console filters: a filter finds highlighted and linked ranges in console text;
// a composite runs several; providers give a project's default filters.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project

interface HyperlinkInfo {
  fun navigate(project: Project)

  fun includeInOccurenceNavigation(): Boolean = true
}

interface Filter {
  /** Items of one [line] ending at document offset [entireLength], or null if none. */
  fun applyFilter(line: String, entireLength: Int): Result?

  open class ResultItem(
    val highlightStartOffset: Int,
    val highlightEndOffset: Int,
    val hyperlinkInfo: HyperlinkInfo?,
    val highlightAttributes: TextAttributes? = null,
    val followedHyperlinkAttributes: TextAttributes? = null,
  )

  class Result(val resultItems: List<ResultItem>)
}

interface FilterMixin {
  fun shouldRunHeavy(): Boolean

  fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: (AdditionalHighlight) -> Unit)

  class AdditionalHighlight(val resultItems: List<Filter.ResultItem>)
}

/** Runs every filter on each line (their items together) and the heavy ones on the whole document. */
class CompositeFilter(private val project: Project, private val filters: List<Filter>) : Filter, FilterMixin {
  override fun applyFilter(line: String, entireLength: Int): Filter.Result? =
    filters.flatMap { it.applyFilter(line, entireLength)?.resultItems.orEmpty() }.takeIf { it.isNotEmpty() }?.let { Filter.Result(it) }

  private val heavy: List<FilterMixin>
    get() = filters.filterIsInstance<FilterMixin>().filter { it.shouldRunHeavy() }

  override fun shouldRunHeavy(): Boolean = heavy.isNotEmpty()

  override fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: (FilterMixin.AdditionalHighlight) -> Unit) =
    heavy.forEach { it.applyHeavyFilter(copiedFragment, startOffset, startLineNumber, consumer) }
}

interface ConsoleFilterProvider {
  fun getDefaultFilters(project: Project): Array<Filter>

  companion object {
    @JvmField
    val FILTER_PROVIDERS: ExtensionPointName<ConsoleFilterProvider> = ExtensionPointName.create("com.intellij.consoleFilterProvider")
  }
}
