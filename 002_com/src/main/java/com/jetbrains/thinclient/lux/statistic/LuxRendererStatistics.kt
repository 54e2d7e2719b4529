package com.jetbrains.thinclient.lux.statistic

import com.jetbrains.rd.ide.model.LxDrawOperation

/** How many draw operations a renderer applied, by command kind. */
class LuxRendererStatistics {
  val commandCounts: MutableMap<String, Int> = HashMap()

  fun gatherStatistics(operations: List<LxDrawOperation>) {
    for (operation in operations) commandCounts.merge(operation.command.javaClass.simpleName, 1, Int::plus)
  }
}
