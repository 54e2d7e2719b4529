package cwm

import org.junit.jupiter.api.Assertions.assertTrue

/** Checks that [error] is the failed class initialiser of [owner] at its empty hidden string table. */
internal fun assertStopsAtStringTable(error: Throwable, owner: String) {
  if (error is NoClassDefFoundError) { // the class failed to load earlier in this run; the JVM tells what it failed with
    val causes = generateSequence(error.cause) { it.cause } // coroutines may wrap a copy around the JVM's error
    assertTrue(owner in error.message!! && causes.any { "StringIndexOutOfBoundsException" in it.message.orEmpty() }, "got $error")
    return
  }
  val init = generateSequence(error) { it.cause }.firstOrNull { it is ExceptionInInitializerError }
  assertTrue(init != null, "expected a failed class initialiser, got $error")
  val cause = init!!.cause!!
  assertTrue(cause is StringIndexOutOfBoundsException, "expected the empty string table, got $cause")
  assertTrue(cause.stackTrace.any { it.className.startsWith(owner) }, "expected it in $owner")
}

/** A session state: the states are in the hidden tables, and the panels stop before they read one. */
@Suppress("UNCHECKED_CAST")
internal fun <T> noState(): T = null as T
