/*
 * Constructs classes of one licensing package with placeholder arguments and checks which error
 * each raises. Two reflective constructions must fail with a missing method or field raised inside
 * their own class, while loading one class and calling one function must stop at a string table.
 */
package cwm

import com.intellij.ide.W.C.a
import com.intellij.ide.W.C.cU
import com.intellij.ide.W.C.ce
import com.intellij.ide.W.M
import com.intellij.ide.W.d.cD
import com.intellij.ide.W.o
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.lang.reflect.InvocationTargetException
import java.util.Date

/** A licensing client's source sets, a product's licence holder and a licence key, made as their client would. */
class LicensingSourcesTest {
  private val product = object : o {}
  private val description = object : cD {}
  private val scope = object : M {}

  /**
   * Finds the named class in the package and insists it declares exactly one constructor, since
   * single throws otherwise. It then opens that constructor and returns the cause unwrapped from
   * the InvocationTargetException that reflection wraps constructor failures in; the test fails if
   * construction succeeds.
   */
  private fun create(name: String, vararg args: Any?): Throwable {
    val type = Class.forName("com.intellij.ide.W.C.$name")
    val constructor = type.declaredConstructors.single().apply { isAccessible = true }
    return assertThrows<InvocationTargetException> { constructor.newInstance(*args) }.targetException
  }

  @Test
  fun `source sets stop at the hidden member table`() {
    val perProduct = object : cU() {}
    val wo = create("Wo", perProduct, "name", product, 0, description, scope, 1, "label")
    // Checking the stack trace ties the error to the constructed class itself rather than only to
    // its type.
    assertTrue(wo is NoSuchMethodError && wo.stackTrace.any { it.className.endsWith(".Wo") }, "got $wo")
    val wx = create("Wx", object : ce() {}, 1L, product, description, scope, "name")
    assertTrue(wx is NoSuchFieldError && wx.stackTrace.any { it.className.endsWith(".Wx") }, "got $wx")
  }

  @Test
  fun `licence holder and licence key stop at their string tables`() {
    assertStopsAtStringTable(assertThrows<Throwable> { Class.forName("com.intellij.ide.W.C.WN") }, "com.intellij.ide.W.C.WN")
    val key = assertThrows<Throwable> { a("id", "licensee", 1L, Date(0), Date(1)) }
    assertStopsAtStringTable(key, "com.intellij.ide.W.C.a")
  }
}
