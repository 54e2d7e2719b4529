// Stand-in for the IDE platform's ApplicationManager and PathManager: where the running application and its folders are found.
package com.intellij.openapi.application

import java.nio.file.Path

object ApplicationManager {
  @Volatile
  private var application: Application? = null

  @JvmStatic
  fun getApplication(): Application = application ?: error("no application is running")

  @JvmStatic
  fun setApplication(app: Application?) {
    application = app
  }
}

/** Folders of the stand-in IDE: under the system property `idea.home.path`, else the working directory. */
object PathManager {
  @JvmStatic
  fun getHomePath(): String = System.getProperty("idea.home.path") ?: Path.of("").toAbsolutePath().toString()

  @JvmStatic
  fun getLogPath(): String = System.getProperty("idea.log.path") ?: Path.of(getHomePath(), "log").toString()

  @JvmStatic
  fun getLogDir(): Path = Path.of(getLogPath())

  /** The configuration folder the IDE was started with. */
  @JvmStatic
  fun getOriginalConfigDir(): Path = getConfigDir()

  @JvmStatic
  fun getConfigDir(): Path = System.getProperty("idea.config.path")?.let { Path.of(it) } ?: Path.of(getHomePath(), "config")
}
