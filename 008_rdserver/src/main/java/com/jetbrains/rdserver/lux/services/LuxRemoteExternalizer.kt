package com.jetbrains.rdserver.lux.services

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/** Keeps the clients' copies of the host's shared data in step with the host. */
object LuxRemoteExternalizer {
  /** Drops [items] from every connection's cache. */
  suspend fun removeFromCache(items: List<Int>) {
    coroutineScope { launch(block = removeItemsCoroutine(items)) }
  }
}
