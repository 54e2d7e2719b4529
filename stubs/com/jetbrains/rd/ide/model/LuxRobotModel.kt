// Stand-in for the generated protocol model of the driver's robot: its event type and the call that carries events.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

class LxRobotEvent

class LuxRobotModel {
  val robotEvent: RdCall<LxRobotEvent, Unit> = RdCall()
}
