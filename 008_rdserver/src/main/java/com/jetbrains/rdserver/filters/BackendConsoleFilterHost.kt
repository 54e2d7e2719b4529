/*
 * Runs the IDE's console and stack-trace filters on the backend over text that the client sends,
 * and answers two protocol calls. applyFilter returns one highlighter or hyperlink model for each
 * filter match. navigate re-runs the same filters on the same text, finds the item whose model
 * equals the clicked hyperlink, and navigates to it. Both run in non-blocking read actions with
 * documents committed and expire once the service lifetime ends. calculateItems gathers the raw
 * matches, and createModel turns each match into a model.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.FilterMixin
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

@Suppress("UnstableApiUsage")
class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  companion object {
    private val LOG = Logger.getInstance(BackendConsoleFilterHost::class.java)
  }

  /**
   * Gives each model an id in applyFilter; it only grows for the life of this service instance.
   */
  private var idCounter = 0L

  init {
    // Binding to the protocol model is deferred to the UI thread and tied to serviceLifetime.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  fun bindWithModel() {
    val model = session.protocolModel.filterProviderModel
    model.navigate.advise(serviceLifetime) { context ->
      ReadAction
        .nonBlocking<Filter.ResultItem?> {
          // Earlier results are not stored, so the items are recomputed. Each one is modelled with
          // the clicked hyperlink's own id, which makes the equality depend only on the kind, key,
          // properties and offsets. If nothing matches, the result is null and no navigation
          // happens.
          val fitem = calculateItems(context.text, context.filterKind)
            .find { createModel(it, context.hyperlink.id) == context.hyperlink }

          fitem
        }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(
          ModalityState.any(),
        ) {
          // The navigation callback runs on the UI thread in any modality state.
          it?.hyperlinkInfo?.navigate(session.project)
        }.submit(AppExecutorUtil.getAppExecutorService())
    }

    // The RdTask is returned at once and is set later, when the background read action finishes.
    model.applyFilter.set { _, context ->
      RdTask<List<FilterHighlighterModelBase>>().also { task ->
        ReadAction.nonBlocking {
          // Any exception during filtering is logged and an empty list is sent in its place.
          val fres = runCatching {
            calculateItems(context.text, context.filterKind).mapNotNull {
              // Items for which createModel returns null are dropped, but they still use up a
              // counter value, so the ids sent can have gaps.
              createModel(it, idCounter++)
            }
          }

          task.set(fres.getOrLogException(LOG) ?: emptyList())
        }
          .expireWhen { serviceLifetime.isNotAlive }
          .withDocumentsCommitted(session.project)
          .submit(AppExecutorUtil.getAppExecutorService())
      }
    }
  }

  private fun calculateItems(text: String, filterKind: FilterKind): MutableList<Filter.ResultItem> {
    val doc = DocumentImpl(text, true).apply { setReadOnly(true) }
    val filter = createFilter(filterKind)
    val items = mutableListOf<Filter.ResultItem>()

    for (i in 0..<doc.lineCount) {
      val startLineOffset = doc.getLineStartOffset(i)
      val lineText = EditorHyperlinkSupport.getLineText(doc, i, true)
      // The second argument is the line's end offset in whole-text coordinates. For example, a
      // line starting at offset 10 with text "abc" passes 13. Lines the filter does not match are
      // skipped.
      val fres = filter.applyFilter(lineText, startLineOffset + lineText.length) ?: continue
      items.addAll(fres.resultItems)
    }

    // Heavy filters run once over the whole document, and their results are appended after all
    // per-line results.
    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(doc, 0, 0) { result: FilterMixin.AdditionalHighlight ->
        items.addAll(result.resultItems)
      }
    }

    return items
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project
    // All turns on both groups, and stack-trace filters come first in the composite.
    val withStackTrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val withConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All
    val consoleFilters = if (withConsole) {
      ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { filter ->
        filter.getDefaultFilters(project).toList()
      }
    }
    else emptyList()

    val stacktraceFilters = if (withStackTrace) {
      AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
    }
    else emptyList()

    return CompositeFilter(project, stacktraceFilters + consoleFilters)
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val colorsManager = EditorColorsManager.getInstance()
    val globalScheme = colorsManager.globalScheme

    // Items that have followed-hyperlink attributes always use the followed key; otherwise a key
    // is recovered from the highlight attributes, which may give null.
    val keyModel = when {
      item.followedHyperlinkAttributes != null -> CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
      else -> tryRecoverKey(globalScheme, item.highlightAttributes)
    }
    val hyperlinkInfo = item.hyperlinkInfo ?: run {
      // Without a hyperlink the item can only be sent as a plain highlighter
      if (keyModel == null) {
        LOG.warn("Unknown address classs" + item.highlightAttributes)
        return null
      }
      return FilterHighlighterModel(keyModel.toModel(), id,
                                    BackendHighlighterRegistrationsHost.createDefaultProperties(keyModel),
                                    item.highlightStartOffset, item.highlightEndOffset)
    }
    val includeOccInNavigation = hyperlinkInfo.includeInOccurenceNavigation()
    // A hyperlink whose key could not be recovered falls back to the default hyperlink attributes.
    val key = keyModel ?: CodeInsightColors.HYPERLINK_ATTRIBUTES
    return FilterHyperlinkModel(includeOccInNavigation, key.toModel(), id,
                         BackendHighlighterRegistrationsHost.createDefaultProperties(key),
                         item.highlightStartOffset, item.highlightEndOffset)
  }
}
