package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress

/** An option's value, with the error that explains a default in its place. */
class OptionWithError(val value: String, val error: String? = null)

/** The unattended starter's options: the common remote-development ones, the port (`-p`) and the listening address (`-l`). */
fun buildNoLobbyStarterCliOptions(): Options = UnattendedStarterUtil.buildCommonRemoteModeCliOptions().apply {
  addOption(Option.builder("p").hasArg().build())
  addOption(Option.builder("l").hasArg().build())
}

/** Writes [message] and the usage of [options] to stderr; the result is a failure. */
fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val text = StringWriter()
  PrintWriter(text).use {
    it.println(message)
    HelpFormatter().printOptions(it, HelpFormatter.DEFAULT_WIDTH, options, HelpFormatter.DEFAULT_LEFT_PAD, HelpFormatter.DEFAULT_DESC_PAD)
  }
  System.err.print(text)
  return CliResult(1, message)
}

/** Prints the links that join this host, and why a default went into them. */
fun prettyPrintLinks(directLink: String, httpsLink: String?, gatewayLink: String?, errors: List<String>) {
  val lines = buildList {
    add(directLink)
    httpsLink?.let { add(it) }
    gatewayLink?.let { add(it) }
    addAll(errors)
  }
  val width = lines.maxOf { it.length }
  println("*".repeat(width + 4))
  lines.forEach { println("* ${it.padEnd(width)} *") }
  println("*".repeat(width + 4))
}

/** The address a client reaches this machine at over ssh. */
fun getSshHostAddress(): String = InetAddress.getLoopbackAddress().hostAddress

/** The user the host runs as. */
fun getUserName(): String = System.getProperty("user.name") ?: error("user.name is not set")
