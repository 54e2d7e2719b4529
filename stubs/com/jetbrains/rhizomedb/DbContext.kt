// Stand-in for the kernel database's context (com.jetbrains.rhizomedb): the database the current thread works on.
package com.jetbrains.rhizomedb

class DbContext<out Q>(val impl: Q) {
  companion object {
    private val bound = ThreadLocal<DbContext<*>?>()

    fun isBound(): Boolean = bound.get() != null

    val threadBound: DbContext<*>
      get() = bound.get() ?: error("no database is bound to this thread")

    /** Runs [body] with [context] bound to this thread. */
    fun <T> bind(context: DbContext<*>, body: () -> T): T {
      val previous = bound.get()
      bound.set(context)
      try {
        return body()
      }
      finally {
        bound.set(previous)
      }
    }
  }
}
