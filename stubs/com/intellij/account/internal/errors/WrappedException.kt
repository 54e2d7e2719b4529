// Stand-in for the platform's account error that wraps another failure.
package com.intellij.account.internal.errors

class WrappedException(cause: Throwable?) : RuntimeException(cause)
