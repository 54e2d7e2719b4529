package com.jetbrains.rd.platform.codeWithMe.settings

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.platform.settings.DelegatedSettingsController
import java.util.concurrent.ConcurrentHashMap

/** Settings of remote development: kept in the storage service of the project, or of the application when there is none. */
abstract class RdSettingsController(private val project: Project?) : DelegatedSettingsController {
  protected val componentManager: ComponentManager
    get() = project ?: ApplicationManager.getApplication()

  abstract fun getStorageService(): RdSettingsStorageService

  override fun getItem(key: String): String? = getStorageService().values[key]

  override fun setItem(key: String, value: String?) {
    if (value == null) getStorageService().values.remove(key) else getStorageService().values[key] = value
  }
}

/** The setting values of one application or project, by key. */
open class RdSettingsStorageService {
  val values: MutableMap<String, String> = ConcurrentHashMap()
}
