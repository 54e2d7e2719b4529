// Stand-in for the IDE platform's threading assertions and the annotation that marks Swing-thread-only code.
package com.intellij.util.concurrency

import javax.swing.SwingUtilities

object ThreadingAssertions {
  @JvmStatic
  fun assertEventDispatchThread() {
    check(SwingUtilities.isEventDispatchThread()) { "Access is allowed from the event dispatch thread only; current thread: ${Thread.currentThread()}" }
  }
}
