// Stand-in for the IDE platform's tracing spans: runs the block under the span's name and records no trace.
package com.intellij.platform.diagnostic.telemetry.impl

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun <T> span(name: String, action: suspend CoroutineScope.() -> T): T = withContext(CoroutineName(name), action)
