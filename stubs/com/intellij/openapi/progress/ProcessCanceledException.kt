// Stand-in for the IDE platform's cancellation exception.
package com.intellij.openapi.progress

import com.intellij.openapi.diagnostic.ControlFlowException

open class ProcessCanceledException(cause: Throwable? = null) : RuntimeException(cause), ControlFlowException
