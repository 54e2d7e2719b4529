package com.jetbrains.rdserver.connection

/** The host's decision on a connection request. */
enum class ConnectionState { REQUEST_ACCEPTED, REQUEST_DECLINED, GUEST_LIMIT_REACHED, PASSWORD_REQUIRED }
