/*
 * Packages one robot event so that invoking the block sends it through the service's
 * luxRobotModel, suspending the caller.
 */
package com.intellij.cwm.plugin.driver

import com.jetbrains.rd.ide.model.LxRobotEvent

internal class SendEventBlock(private val service: RobotHostServiceImpl, private val event: LxRobotEvent) {
  suspend operator fun invoke() {
    service.luxRobotModel.robotEvent.startSuspending(event)
  }

}
