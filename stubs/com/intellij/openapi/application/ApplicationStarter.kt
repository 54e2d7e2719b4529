// Stand-in for the IDE platform's application starters: a command that the IDE runs by its name.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import kotlinx.coroutines.runBlocking

interface ApplicationStarter {
  val isHeadless: Boolean
    get() = true

  /** One of [NON_MODAL], [ANY_MODALITY], [NOT_IN_EDT]. */
  val requiredModality: Int
    get() = NON_MODAL

  fun premain(args: List<String>) {
  }

  fun main(args: List<String>)

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("${javaClass.name} takes no external command line")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3
  }
}

abstract class ModernApplicationStarter : ApplicationStarter {
  final override val requiredModality: Int
    get() = ApplicationStarter.NOT_IN_EDT

  final override fun main(args: List<String>) {
    runBlocking { start(args) }
  }

  abstract suspend fun start(args: List<String>)
}
