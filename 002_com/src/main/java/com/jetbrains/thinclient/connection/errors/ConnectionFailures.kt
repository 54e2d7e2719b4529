package com.jetbrains.thinclient.connection.errors

import com.jetbrains.thinclient.connection.settings.RetryPolicy

/** A connection attempt the host answered with a failure; the client may retry it. */
class ConnectionFailure(message: String) : Exception(message)

/** A failure whose message is shown to the user as it is. */
class ConnectionPresentableException(message: String) : ConnectionException(message)

/** The host did not answer in time. */
class ConnectionTimeoutException : ConnectionException("the connection timed out")

/** The client gave up after [limit] failed attempts, waiting as [backoff] says between them. */
class RetryExhaustedException(val backoff: RetryPolicy, val limit: Int) : ConnectionException("gave up after $limit attempts")
