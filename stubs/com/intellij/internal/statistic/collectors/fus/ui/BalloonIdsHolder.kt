// Stand-in for the IDE platform's usage statistics: a holder of the balloon ids a plug-in reports.
package com.intellij.internal.statistic.collectors.fus.ui

interface BalloonIdsHolder {
  fun getBalloonIds(): List<String>
}
