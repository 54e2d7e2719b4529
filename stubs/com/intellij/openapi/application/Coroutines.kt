// Stand-in for the IDE platform's coroutine helpers: the Swing-thread dispatcher and modality context.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.swing.SwingUtilities
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !SwingUtilities.isEventDispatchThread()

  override fun dispatch(context: CoroutineContext, block: Runnable) = SwingUtilities.invokeLater(block)
}

/** Runs on the Swing event thread. */
@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = EdtDispatcher

class ModalityState private constructor(private val name: String) {
  override fun toString(): String = name

  /** Whether a task asked for [requested] may run while this state is current. */
  fun accepts(requested: ModalityState): Boolean = requested === this || requested === ANY || this === ANY

  companion object {
    private val ANY = ModalityState("ANY")
    private val NON_MODAL = ModalityState("NON_MODAL")

    @JvmStatic
    fun any(): ModalityState = ANY

    @JvmStatic
    fun nonModal(): ModalityState = NON_MODAL

    @JvmStatic
    fun current(): ModalityState = NON_MODAL
  }
}

class ModalityStateElement(val modalityState: ModalityState) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<ModalityStateElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityStateElement(this)

/** Runs [action] under the write-intent lock; the stand-in's Swing thread holds it. */
fun <T> writeIntentReadAction(action: () -> T): T = action()

/** Runs [action] under the read lock (the stand-in has no write actions running beside it). */
suspend fun <T> readAction(action: () -> T): T = action()
