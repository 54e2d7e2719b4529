// Stand-in for the IDE platform's mod-command executor: it records the commands handed to it, flattening composites.
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.openapi.editor.Editor
import java.util.concurrent.CopyOnWriteArrayList

open class ModCommandExecutorImpl : ModCommandExecutor {
  val executed: MutableList<ModCommand> = CopyOnWriteArrayList()

  /**
   * This stub only records the flattened commands; the platform executor applies them to files and
   * the editor.
   */
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    run(command)
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    run(command)
    val failed = flatten(command).any { it is ModDisplayMessage && it.kind == ModDisplayMessage.MessageKind.ERROR }
    return if (failed) ModCommandExecutor.BatchExecutionResult.ABORT else ModCommandExecutor.BatchExecutionResult.SUCCESS
  }

  private fun run(command: ModCommand) {
    executed.addAll(flatten(command))
  }

  private fun flatten(command: ModCommand): List<ModCommand> =
    if (command is ModCompositeCommand) command.commands().flatMap(::flatten) else listOf(command)
}
