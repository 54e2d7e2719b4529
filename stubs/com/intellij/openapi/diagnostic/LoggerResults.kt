// Stand-in for the IDE platform's logger helpers: logging a failed Result or block, messages built only when debug is on.
package com.intellij.openapi.diagnostic

fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()

inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

/** Runs [block]; a failure is logged and gives null. */
inline fun <T> Logger.runAndLogException(block: () -> T): T? = runCatching(block).getOrLogException(this)

/** Runs [block]; a failure is logged by the platform's own logger and gives null. */
inline fun <T> runAndLogException(block: () -> T): T? = Logger.getInstance("#com.intellij.openapi.diagnostic").runAndLogException(block)
