package com.jetbrains.thinclient.link

import java.net.URI

/** What a connection needs: who connects, and the join link. */
data class ConnectionFlowArguments(val username: String, val uri: URI)
