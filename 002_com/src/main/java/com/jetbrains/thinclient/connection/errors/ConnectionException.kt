package com.jetbrains.thinclient.connection.errors

/** A connection attempt that failed. */
open class ConnectionException(message: String) : Exception(message)
