/*
 * Exercises backend popups for guests. Popups and choosers are built from a client session, and a
 * chooser becomes a backend popup only inside a guest's UI-interaction marker. Showing them, or
 * building a balloon, is expected to stop in the host window service or the balloon's own class.
 * One test also sends mouse clicks to the list to check which items reach the chosen callback.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.util.Consumer
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.FeelLuckyUiToken
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import com.jetbrains.rdserver.ui.popup.RdBalloon
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.JList
import javax.swing.JPanel

class PopupsTest {
  @Test
  fun `a popup drawn on the host stops at the host window service's string table when shown`() {
    // The settings carry the guest session and the content is an empty panel; construction sits
    // outside assertThrows, so only showing may fail.
    val popup = BackendBeAbstractPopup(BePopupSettings(ClientAppSessionImpl(ClientId("lux-guest"))), BeLuxPopupContentProvider(JPanel()))
    val error = assertThrows<Throwable> { popup.showInScreenCoordinates(JPanel(), Point(40, 70)) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.lux.services.LuxHostService")
  }

  @Test
  fun `a chooser built in a guest's UI interaction is shown as a backend popup, elsewhere as the platform's`() {
    val session = ClientAppSessionImpl(ClientId("chooser-guest"))
    val builder = BackendBePopupChooserBuilder(session, JList(arrayOf("a", "b"))).setTitle("Pick")
    // Built outside the marker and the guest's client id, the builder hands back the platform's
    // popup instead.
    assertFalse(builder.createPopup() is BackendBeAbstractPopup)
    val popup = ClientId.withClientId(session.clientId) {
      BackendFeelLuckyUiHelper.getInstance(session).executeWithUiInteractionMarker(FeelLuckyUiToken(this, null)) { builder.createPopup() }
    }
    // The title set on the builder travels into the backend popup's settings.
    assertEquals("Pick", (popup as BackendBeAbstractPopup).settings.title)
  }

  @Test
  fun `choosing an item in a guest's chooser runs the builder's callback with it`() {
    val session = ClientAppSessionImpl(ClientId("choosing-guest"))
    val list = JList(arrayOf("a", "b", "c"))
    val chosen = mutableListOf<String>()
    val builder = BackendBePopupChooserBuilder(session, list).setTitle("Pick one")
    builder.setItemChosenCallback(Consumer<String> { chosen += it })
    val popup = ClientId.withClientId(session.clientId) {
      BackendFeelLuckyUiHelper.getInstance(session).executeWithUiInteractionMarker(FeelLuckyUiToken(this, null)) { builder.createPopup() }
    }
    // A single left click at (5, 5) with click count 1, sent straight to the list.
    val click = { list.dispatchEvent(MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)) }
    click() // nothing selected yet: nothing is chosen
    list.selectedIndex = 1
    click()
    list.selectedIndex = 2
    click()
    // Only the two clicks made with a selection report an item: index 1 gives b and index 2 gives
    // c, in click order.
    assertEquals(listOf("b", "c"), chosen)
    // The same popup is shown only afterwards, so choosing works before the host window service is
    // ever reached.
    val error = assertThrows<Throwable> { (popup as BackendBeAbstractPopup).showInScreenCoordinates(JPanel(), Point(5, 5)) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.lux.services.LuxHostService")
  }

  @Test
  fun `a balloon for a guest stops at its string table`() {
    val session = ClientAppSessionImpl(ClientId("balloon-guest"))
    val error = assertThrows<Throwable> { RdBalloon(session, RdBalloonSettings(JPanel())) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.popup.RdBalloon")
  }
}
