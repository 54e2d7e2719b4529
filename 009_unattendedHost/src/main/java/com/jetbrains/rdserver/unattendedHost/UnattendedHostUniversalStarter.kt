/*
 * Wraps another application starter. It drops the first argument and strips remote-dev arguments,
 * and the first remaining argument picks the delegate, falling back to IdeStarter. premain and
 * start each run UnattendedStarterUtil setup before passing the same cleaned list on, and external
 * command lines are cleaned the same way.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortSupplier
import com.jetbrains.rdserver.ports.PortSuppliers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  /**
   * Port supplier handed to UnattendedStarterUtil.start; subclasses may override it.
   */
  open val defaultPort: PortSupplier = PortSuppliers.DEFAULT

  private fun getCleanedArguments(args: List<String>): List<String> {
    return UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
  }

  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    // Looks up the first cleaned argument; an empty list or a null lookup result yields
    // IdeStarter.
    return args.getOrNull(0)?.let { findStarter(it) } ?: IdeStarter()
  }

  override val isHeadless: Boolean = false

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()

    val cleanedArguments = getCleanedArguments(args)
    getDelegateStarter(cleanedArguments).premain(cleanedArguments)
  }

  open suspend fun beforeDelegatingInStart(args: List<String>) {
  }

  override suspend fun start(args: List<String>) {
    // Setup gets the arguments without their first element but before remote-dev arguments are
    // stripped.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))

    val cleanedArguments = getCleanedArguments(args)
    // Subclass hook, run after setup and before the delegate is chosen; it does nothing by
    // default.
    beforeDelegatingInStart(cleanedArguments)

    val delegateStarter = getDelegateStarter(cleanedArguments)
    if (delegateStarter is ModernApplicationStarter) {
      return delegateStarter.start(cleanedArguments)
    }

    // legacy starters run in a context chosen by their required modality
    val context: CoroutineContext = when (delegateStarter.requiredModality) {
      // Modality 2 runs on the EDT with an any-modality element, 3 keeps the caller's context, and
      // other values use plain EDT.
      2 -> Dispatchers.EDT + ModalityState.any().asContextElement()
      3 -> EmptyCoroutineContext
      else -> Dispatchers.EDT
    }
    withContext(context) {
      delegateStarter.main(cleanedArguments)
    }
  }

  override fun canProcessExternalCommandLine(): Boolean {
    return true
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val cleanedArguments = getCleanedArguments(args)

    // Awaits the processor's future, so the result returns only once it completes.
    @Suppress("DEPRECATION")
    return CommandLineProcessor.processExternalCommandLine(cleanedArguments, currentDirectory).future.await()
  }
}
