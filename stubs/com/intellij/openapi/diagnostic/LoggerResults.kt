// Stand-in for the IDE platform's logger helpers: logging a failed Result, messages built only when debug is on.
package com.intellij.openapi.diagnostic

fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()

inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}
