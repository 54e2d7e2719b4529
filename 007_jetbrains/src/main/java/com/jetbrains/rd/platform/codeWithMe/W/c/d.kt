package com.jetbrains.rd.platform.codeWithMe.W.c

/** A connection failure that retrying the same endpoint does not mend. */
class d(message: String) : Exception(message)
