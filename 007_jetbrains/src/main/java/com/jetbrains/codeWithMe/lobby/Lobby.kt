package com.jetbrains.codeWithMe.lobby

/** How a guest reached the host, as the lobby names it. */
enum class CodeWithMeTransport { WsRelay, TurnRelayQuic, Peer2PeerQuic, DirectTcp, Unknown }

/** What a connecting client tells about itself: its installation's id and its user's moniker. */
class ClientInfo(val installId: String?, private val clientMoniker: String?) {
  fun getClientMoniker(): String? = clientMoniker
}
