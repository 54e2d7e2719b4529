// Stand-in for the IDE platform's mod commands (the kinds of edit an intention returns), their action context and executor.
package com.intellij.modcommand

import com.intellij.openapi.editor.Editor

sealed interface ModCommand {
  companion object {
    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}

class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}

class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}

/**
 * These commands carry no data in this stub, while the platform's records hold their targets,
 * options or texts.
 */
class ModUpdateSystemOptions : ModCommand
class ModChooseMember : ModCommand
class ModShowConflicts : ModCommand
class ModChooseAction : ModCommand
class ModCopyToClipboard(val content: String) : ModCommand
class ModOpenUrl(val url: String) : ModCommand
class ModCreateFile : ModCommand
class ModDeleteFile : ModCommand
class ModHighlight : ModCommand
class ModNavigate : ModCommand
object ModNothing : ModCommand
class ModStartRename : ModCommand
class ModStartTemplate : ModCommand
class ModUpdateFileText(val oldText: String, val newText: String) : ModCommand
class ModUpdateReferences : ModCommand

class ActionContext

interface ModCommandExecutor {
  enum class BatchExecutionResult { SUCCESS, ABORT, CONFLICTS }

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}
