// Stand-in for the remote protocol's client connection states.
package com.jetbrains.rd.platform.codeWithMe.client

enum class ConnectionStates { Disconnected, Connected }
