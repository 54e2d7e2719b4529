package com.jetbrains.thinclient.connection

import java.net.URI

/** The host endpoint a client connects to: the join link it was given. */
class ClientEndpoint(private val link: URI) {
  fun uri(): URI = link
}
