package com.jetbrains.rdserver.lux.services

import kotlinx.coroutines.CoroutineScope

/** Removes the given items from the cache of every host connection. */
internal fun removeItemsCoroutine(items: List<Int>): suspend CoroutineScope.() -> Unit = {
  for (connection in LuxHostConnection.allInstances) {
    connection.removeItemsFromCache(items)
  }
}
