// Stand-in for the IDE platform's logger helper that logs the failure of a Result.
package com.intellij.openapi.diagnostic

fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()
