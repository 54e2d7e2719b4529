package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.FeelLuckyUiToken
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.ui.popup.BackendBePopupChooserBuilder
import com.jetbrains.rdserver.ui.popup.BackendPopupModelHost
import com.jetbrains.rdserver.ui.popup.RdBalloon
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Point
import javax.swing.JList
import javax.swing.JPanel

class PopupsTest {
  @Test
  fun `a popup shown to a guest at a screen point is among its open popups until the guest closes it`() {
    val session = ClientAppSessionImpl(ClientId("popup-guest"))
    val popup = BackendBeAbstractPopup(BePopupSettings(session), BeLuxPopupContentProvider(JPanel()))
    var closed = false
    popup.setFinalRunnable { closed = true }
    popup.showInScreenCoordinates(JPanel(), Point(40, 70))

    val popups = BackendPopupModelHost.getInstance(session).uiModel.activePopups
    val shown = mutableMapOf<Int, BeAbstractPopup>()
    popups.view(Lifetime.Eternal) { _, id, model -> shown[id] = model }
    assertEquals(BePopupPositionScreenPointContext(40, 70), shown.values.single().context)

    popups.remove(shown.keys.single())
    assertTrue(closed)
  }

  @Test
  fun `a chooser built in a guest's UI interaction is shown as a backend popup, elsewhere as the platform's`() {
    val session = ClientAppSessionImpl(ClientId("chooser-guest"))
    val builder = BackendBePopupChooserBuilder(session, JList(arrayOf("a", "b"))).setTitle("Pick")
    assertFalse(builder.createPopup() is BackendBeAbstractPopup)
    val popup = ClientId.withClientId(session.clientId) {
      BackendFeelLuckyUiHelper.getInstance(session).executeWithUiInteractionMarker(FeelLuckyUiToken(this, null)) { builder.createPopup() }
    }
    assertEquals("Pick", (popup as BackendBeAbstractPopup).settings.title)
  }

  @Test
  fun `a balloon for a guest stops at its string table`() {
    val session = ClientAppSessionImpl(ClientId("balloon-guest"))
    val error = assertThrows<Throwable> { RdBalloon(session, RdBalloonSettings(JPanel())) }
    assertStopsAtStringTable(error, "com.jetbrains.rdserver.ui.popup.RdBalloon")
  }
}
