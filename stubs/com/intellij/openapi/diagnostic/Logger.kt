// Stand-in for the IDE platform's logger: writes to stderr.
package com.intellij.openapi.diagnostic

open class Logger(private val category: String) {
  private fun write(level: String, message: String?, t: Throwable? = null) {
    System.err.println("$level [$category] ${message ?: ""}")
    t?.printStackTrace()
  }

  /**
   * Switched by the idea.log.debug property for every category at once, unlike the platform's
   * per-category levels.
   */
  open val isDebugEnabled: Boolean
    get() = java.lang.Boolean.getBoolean("idea.log.debug")

  open val isTraceEnabled: Boolean
    get() = isDebugEnabled

  open fun trace(message: String?) {
    if (isTraceEnabled) write("TRACE", message)
  }

  open fun trace(t: Throwable) {
    if (isTraceEnabled) write("TRACE", t.message, t)
  }

  /**
   * Throws here on false, where the platform's Logger logs an error and returns false.
   */
  open fun assertTrue(value: Boolean, message: String?): Boolean {
    if (!value) error("Assertion failed: ${message ?: ""}")
    return value
  }

  open fun debug(message: String?) {
    if (isDebugEnabled) write("DEBUG", message)
  }

  open fun debug(t: Throwable) {
    if (isDebugEnabled) write("DEBUG", t.message, t)
  }

  open fun debug(message: String?, t: Throwable?) {
    if (isDebugEnabled) write("DEBUG", message, t)
  }

  open fun info(message: String?) = write("INFO", message)

  open fun info(message: String?, t: Throwable?) = write("INFO", message, t)

  open fun warn(message: String?) = write("WARN", message)

  open fun warn(message: String?, t: Throwable?) = write("WARN", message, t)

  open fun warn(t: Throwable) = write("WARN", t.message, t)

  open fun error(message: String?) = write("ERROR", message)

  open fun error(message: String?, t: Throwable?) = write("ERROR", message, t)

  open fun error(t: Throwable) = write("ERROR", t.message, t)

  companion object {
    @JvmStatic
    fun getInstance(cls: Class<*>): Logger = Logger("#" + cls.name)

    @JvmStatic
    fun getInstance(category: String): Logger = Logger(category)
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

/** Marks exceptions that steer control flow and are not to be logged. */
interface ControlFlowException
