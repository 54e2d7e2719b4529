/*
 * Each test makes the first use of one class and passes the resulting error to
 * assertStopsAtStringTable with that class's name.
 */
package cwm

import com.intellij.ide.W.d.cP
import com.intellij.ide.W.d.cR
import com.intellij.ide.W.d.r
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.function.Consumer

/** A licence client's notices (W.d.r), messages (W.d.cP), onboarding dialog (W.d.cR) and card panel (W.d.c.h). */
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

  @Test
  fun `opening the onboarding dialog stops at its string table`() {
    // Constructing through an empty anonymous subclass still runs cR's constructor and its class
    // initialiser.
    val error = assertThrows<Throwable> { object : cR(1L, null, null) {} }
    assertStopsAtStringTable(error, "com.intellij.ide.W.d.cR")
  }

  @Test
  fun `loading the onboarding card panel stops at its string table`() {
    // Class.forName with only a name also initialises the class, so its initialiser runs without
    // any other call.
    val error = assertThrows<Throwable> { Class.forName("com.intellij.ide.W.d.c.h") }
    assertStopsAtStringTable(error, "com.intellij.ide.W.d.c.h")
  }
}
