/*
 * Runs calculateDiff on two in-memory highlighter lists that differ only in their second range,
 * and checks where the call fails.
 */
package cwm

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rdserver.daemon.syntax.THighlighterIterator
import com.jetbrains.rdserver.daemon.syntax.calculateDiff
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class HighlightersDiffTest {
  /** Highlighters as (start, end) ranges, all with one key. */
  private fun highlighters(vararg ranges: IntRange) = object : THighlighterIterator<IntRange> {
    private var index = 0
    override val start get() = ranges[index].first
    // IntRange.last is inclusive, so 0..4 ends at 4.
    override val end get() = ranges[index].last
    override val textAttributesKeys = arrayOf(TextAttributesKey.createTextAttributesKey("KEYWORD"))
    override fun atEnd() = index >= ranges.size
    override fun advance() { index++ }
    override fun getCurrent() = ranges[index]
    override fun dispose() {}
  }

  @Test
  fun `the highlighter difference of two states stops at the file's string table`() {
    // Any Throwable is caught because the error is ExceptionInInitializerError on the first load
    // of the class and NoClassDefFoundError after that, and assertStopsAtStringTable accepts both.
    val error = assertThrows<Throwable> { calculateDiff(highlighters(0..4, 10..12), highlighters(0..4, 6..8)) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.daemon.syntax.HighlightersDiffCalculatorKt")
  }
}
