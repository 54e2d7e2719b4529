package com.jetbrains.thinclient.connection.errors

/** A connection failure after which the client stops retrying the same endpoint. */
class TerminalConnectionException(message: String) : ConnectionException(message)
