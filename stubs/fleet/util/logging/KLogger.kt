// Stand-in for the kernel's logger (fleet.util.logging): writes warnings to stderr, traces when `fleet.trace` is set.
package fleet.util.logging

class KLogger(val name: String) {
  inline fun trace(message: () -> Any?) {
    if (System.getProperty("fleet.trace") != null) System.err.println("TRACE $name: ${message()}")
  }

  inline fun warn(t: Throwable, message: () -> Any?) {
    System.err.println("WARN $name: ${message()}: $t")
  }
}

inline fun <reified T> logger(): KLogger = KLogger(T::class.java.name)
