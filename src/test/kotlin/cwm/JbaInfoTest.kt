/*
 * Puts a client-side account model on a session's protocol and checks that BackendJbaInfoModelHost
 * mirrors its auth data into userData and idToken and forwards performLogin to the client's
 * handler.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.Main
import com.intellij.ui.JBAccountInfoService.LoginMode
import com.intellij.ui.JBAccountInfoService.LoginResult
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.JBAUserModel
import com.jetbrains.rd.ide.model.JbaAuthData
import com.jetbrains.rd.ide.model.LoginModeModel
import com.jetbrains.rd.ide.model.LoginResultModel
import com.jetbrains.rd.ide.model.jbaInfoModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.jba.BackendJbaInfoModelHost
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class JbaInfoTest {
  @Test
  fun `the host reads the client's account and logs in through it`() = runBlocking {
    Main.loadDescriptor()
    val session = ClientAppSessionImpl(ClientId("guest-1")).apply { protocol = Protocol(EdtScheduler) }
    val model = session.protocol.jbaInfoModel
    val user = JBAUserModel("u1", "ann", "ann@127.0.0.1", "Ann")
    // The client handler succeeds only for Browser mode; every other mode, such as the AUTO call
    // below, gets a failure carrying refused.
    model.performLogin.set { if (it.loginMode == LoginModeModel.Browser) LoginResultModel(user, null) else LoginResultModel(null, "refused") }
    val host = BackendJbaInfoModelHost.getInstance(session)

    // Until jbaAuthData is set the host has no user; after that, the login name and token come
    // straight from the set value.
    assertEquals(null, host.userData.value)
    model.jbaAuthData.set(JbaAuthData(user, "token-1"))
    assertEquals("ann" to "token-1", host.userData.value?.loginName to host.idToken.value)
    assertEquals("ann", (host.performLogin(LoginMode.BROWSER, null) as LoginResult.LoginSuccessful).jbaUser.loginName)
    assertEquals(LoginResult.LoginFailed("refused"), host.performLogin(LoginMode.AUTO, null))
  }
}
