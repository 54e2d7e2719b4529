package com.intellij.cwm.plugin.driver

import com.jetbrains.rd.ide.model.LuxRobotModel

/** The host's robot service: holds the robot model whose calls carry the driver's events to the client. */
internal class RobotHostServiceImpl {
  val luxRobotModel: LuxRobotModel = LuxRobotModel()
}
