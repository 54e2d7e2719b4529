/*
 * Checks that running a send-event block passes its event, exactly once, to the handler set on the
 * robotEvent call of the same service's robot model.
 */
package cwm

import com.intellij.cwm.plugin.driver.RobotHostServiceImpl
import com.intellij.cwm.plugin.driver.SendEventBlock
import com.jetbrains.rd.ide.model.LxRobotEvent
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class DriverTest {
  @Test
  fun `the send-event block carries its event over the robot model's call`() {
    val service = RobotHostServiceImpl()
    val received = ArrayList<LxRobotEvent>()
    // The handler collects each event it receives.
    service.luxRobotModel.robotEvent.set { received.add(it) }
    val event = LxRobotEvent()
    // The block is invoked inside runBlocking so a suspending call can finish before the check.
    runBlocking { SendEventBlock(service, event)() }
    assertEquals(listOf(event), received)
  }
}
