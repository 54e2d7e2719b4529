// Stand-in for the IDE platform's alarm: runs each request once on the Swing thread after its delay, until disposed.
package com.intellij.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities

open class Alarm(private val parentDisposable: Disposable) : Disposable {
  @Volatile
  var isDisposed: Boolean = false
    private set

  fun addRequest(request: () -> Unit, delayMillis: Int, modalityState: ModalityState) {
    if (isDisposed) return
    timer.schedule({ SwingUtilities.invokeLater { if (!isDisposed) request() } }, delayMillis.toLong(), TimeUnit.MILLISECONDS)
  }

  override fun dispose() {
    isDisposed = true
  }

  private companion object {
    val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "Alarm").apply { isDaemon = true } }
  }
}
