// Stand-in for the IDE platform's protocol logger factory: protocol loggers that write through the IDE's logger.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.ILoggerFactory

object IdeaRdLoggerFactor : ILoggerFactory {
  override fun getLogger(category: String): Logger = Logger.getInstance(category)
}
