// Stand-in for the IDE platform's merging update queue: queued updates run once the time span has passed (on the
// Swing thread), an update that can eat a pending one replaces it; flush runs the pending ones at once.
package com.intellij.util.ui.update

import com.intellij.openapi.Disposable
import javax.swing.JComponent
import javax.swing.Timer

abstract class Update(val identity: Any) : Runnable {
  open fun canEat(update: Update): Boolean = false
}

class MergingUpdateQueue(
  val name: String,
  private var mergingTimeSpan: Int,
  isActive: Boolean,
  modalityStateComponent: JComponent?,
  parent: Disposable?,
) {
  private val pending = ArrayList<Update>()
  private val timer = Timer(mergingTimeSpan) { flush() }.apply { isRepeats = false }

  fun setMergingTimeSpan(timeSpan: Int) {
    mergingTimeSpan = timeSpan
    timer.initialDelay = timeSpan
  }

  fun queue(update: Update) {
    synchronized(pending) {
      pending.removeAll { update.canEat(it) }
      pending.add(update)
    }
    timer.restart()
  }

  fun flush() {
    timer.stop()
    val updates = synchronized(pending) { pending.toList().also { pending.clear() } }
    updates.forEach { it.run() }
  }

  companion object {
    @JvmField
    val ANY_COMPONENT: JComponent? = null
  }
}
