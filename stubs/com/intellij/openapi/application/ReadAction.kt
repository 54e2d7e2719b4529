// Stand-in for the IDE platform's read actions: a computation run on an executor unless expired, its result handed
// to the Swing thread when asked.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import javax.swing.SwingUtilities

object ReadAction {
  @JvmStatic
  fun <T> nonBlocking(task: () -> T): NonBlockingReadAction<T> = NonBlockingReadAction(task)
}

class NonBlockingReadAction<T>(private val task: () -> T) {
  private var expired: () -> Boolean = { false }
  private var finish: ((T) -> Unit)? = null

  fun expireWhen(condition: () -> Boolean): NonBlockingReadAction<T> = apply { expired = condition }

  /** Documents are always committed here: the stand-in has no pending document changes. */
  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = this

  fun finishOnUiThread(modality: ModalityState, consumer: (T) -> Unit): NonBlockingReadAction<T> = apply { finish = consumer }

  fun submit(executor: Executor): CompletableFuture<T> = CompletableFuture.supplyAsync({
    if (expired()) throw java.util.concurrent.CancellationException("expired")
    task().also { result -> finish?.let { SwingUtilities.invokeLater { if (!expired()) it(result) } } }
  }, executor)
}

/** A condition a read action waits for; documents are always committed here, as above. */
class ReadConstraint private constructor(val project: Project) {
  companion object {
    @JvmStatic
    fun withDocumentsCommitted(project: Project): ReadConstraint = ReadConstraint(project)
  }
}

/** Runs [action] as a read action once [constraints] hold. */
@Suppress("UNUSED_PARAMETER")
suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T = action()
