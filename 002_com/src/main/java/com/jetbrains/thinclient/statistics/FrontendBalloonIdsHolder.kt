package com.jetbrains.thinclient.statistics

import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.jetbrains.thinclient.ui.FrontendNotificationsGroup

// Reports the display ids of frontend notifications as known balloon ids
class FrontendBalloonIdsHolder : BalloonIdsHolder {
  override fun getBalloonIds(): List<String> {
    val result = mutableListOf<String>()
    for (id in FrontendNotificationsGroup.DisplayId.entries) {
      result.add(id.value)
    }
    return result
  }
}
