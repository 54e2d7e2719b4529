package cwm

import com.intellij.ide.W.d.cP
import com.intellij.ide.W.d.r
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.function.Consumer

/** Group P17: a licence client's notices (W.d.r) and messages (W.d.cP). */
class LicenceNoticesTest {
  @Test
  fun `registering a licence notice handler stops at the notices' string table`() {
    val error = assertThrows<Throwable> { r.c(Consumer<Any> {}, 1L, Runnable {}) }
    assertStopsAtStringTable(error, "com.intellij.ide.W.d.r")
  }

  @Test
  fun `making a licence client's messages stops at their string table`() {
    val error = assertThrows<Throwable> { cP(null, 1L) }
    assertStopsAtStringTable(error, "com.intellij.ide.W.d.cP")
  }
}
