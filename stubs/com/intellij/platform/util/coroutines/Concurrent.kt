// Stand-in for the IDE platform's coroutine helpers: mapping a collection concurrently.
package com.intellij.platform.util.coroutines

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun <T, R> Collection<T>.mapConcurrent(transform: suspend (T) -> R): List<R> =
  coroutineScope { map { async { transform(it) } }.awaitAll() }
