// Stand-in for the IDE platform's protocol scheduler that runs on the Swing event thread.
package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.IScheduler
import javax.swing.SwingUtilities

object EdtScheduler : IScheduler {
  override val isActive: Boolean
    get() = SwingUtilities.isEventDispatchThread()

  override fun queue(action: () -> Unit) = SwingUtilities.invokeLater(action)
}
