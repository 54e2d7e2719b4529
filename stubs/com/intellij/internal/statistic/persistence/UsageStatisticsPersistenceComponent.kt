// Stand-in for the IDE platform's usage-statistics settings: whether the user allows sending usage data (not unless set).
package com.intellij.internal.statistic.persistence

import com.intellij.openapi.application.ApplicationManager

class UsageStatisticsPersistenceComponent {
  @Volatile
  var isAllowed: Boolean = false

  companion object {
    @JvmStatic
    fun getInstance(): UsageStatisticsPersistenceComponent =
      ApplicationManager.getApplication().getService(UsageStatisticsPersistenceComponent::class.java)
  }
}
