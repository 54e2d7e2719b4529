// Stand-in for the IDE platform's command-line handling: starter results, lookups and the app lifecycle topic.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.extensions.ExtensionsRegistry
import com.intellij.util.messages.Topic
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking

data class CliResult(val exitCode: Int, val message: String?) {
  companion object {
    @JvmField
    val OK: CliResult = CliResult(0, null)
  }
}

interface AppLifecycleListener {
  fun appFrameCreated(commandLineArgs: List<String>) {
  }

  companion object {
    @JvmField
    val TOPIC: Topic<AppLifecycleListener> = Topic("application lifecycle", AppLifecycleListener::class.java)
  }
}

/** The starter registered under [key], a new instance, or null. */
fun findStarter(key: String): ApplicationStarter? = ExtensionsRegistry.createStarter(key)

/** The command name that [starter]'s class is registered under. */
fun getCommandNameFromExtension(starter: ApplicationStarter): String? = ExtensionsRegistry.starterCommandName(starter.javaClass)

object CommandLineProcessor {
  class Result(val future: Deferred<CliResult>)

  /** Hands an external command line to the starter named by its first argument. */
  @Deprecated("use the starter's own processExternalCommandLine")
  @JvmStatic
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): Result {
    val starter = args.firstOrNull()?.let { findStarter(it) }
    val result = if (starter != null && starter.canProcessExternalCommandLine()) {
      runBlocking { starter.processExternalCommandLine(args, currentDirectory) }
    }
    else {
      CliResult(1, "no starter takes the command line $args")
    }
    return Result(CompletableDeferred(result))
  }
}
