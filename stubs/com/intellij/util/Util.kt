// Stand-in for the IDE platform's utilities: the application accessor, restart arguments, system properties, URI fragments, throwable text, small lists.
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import java.net.URI
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

val application: Application
  get() = ApplicationManager.getApplication()

object Restarter {
  @Volatile
  var mainAppArgs: List<String> = emptyList()
    private set

  @JvmStatic
  fun setMainAppArgs(args: List<String>) {
    mainAppArgs = args.toList()
  }
}

object SystemProperties {
  @JvmStatic
  fun getUserName(): String = System.getProperty("user.name")
}

/** The `key=value` pairs of the URI's fragment, separated by `&`. */
fun URI.getFragmentParameters(): Map<String, String> {
  val fragment = rawFragment ?: return emptyMap()
  return fragment.split('&').filter { it.isNotEmpty() }.associate {
    val key = it.substringBefore('=')
    val value = it.substringAfter('=', "")
    URLDecoder.decode(key, StandardCharsets.UTF_8) to URLDecoder.decode(value, StandardCharsets.UTF_8)
  }
}

object ExceptionUtil {
  @JvmStatic
  fun getThrowableText(t: Throwable): String = t.stackTraceToString()
}

/** A list for few elements. */
class SmartList<E>() : ArrayList<E>() {
  constructor(element: E) : this() {
    add(element)
  }
}
