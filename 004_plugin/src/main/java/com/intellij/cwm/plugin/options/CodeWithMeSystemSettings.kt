package com.intellij.cwm.plugin.options

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.net.URL

/** Which lobby server sessions are announced on. */
sealed class LobbyServerConfiguration {
  /** A lobby server address and whether the user may change it. */
  class LobbyUrl(val serverURL: URL, val isEditable: Boolean)

  object Loading : LobbyServerConfiguration()
  object Disabled : LobbyServerConfiguration()
  class Enterprise(val url: LobbyUrl) : LobbyServerConfiguration()
  class Public(val url: LobbyUrl) : LobbyServerConfiguration()
}

/** The application's lobby settings; the URL is a setting that points at this machine unless set. */
class CodeWithMeSystemSettings {
  private val config = MutableStateFlow<LobbyServerConfiguration>(LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(DEFAULT_LOBBY_URL, true)))

  val currentConfig: StateFlow<LobbyServerConfiguration>
    get() = config

  fun setLobbyUrlToPropertiesComponent(url: URL) {
    System.setProperty(LOBBY_URL_PROPERTY, url.toString())
    config.value = LobbyServerConfiguration.Public(LobbyServerConfiguration.LobbyUrl(url, true))
  }

  companion object {
    private const val LOBBY_URL_PROPERTY = "cwm.lobby.url"

    @JvmField
    val DEFAULT_LOBBY_URL: URL = URL(System.getProperty(LOBBY_URL_PROPERTY, "http://127.0.0.1:8080/"))
  }
}
