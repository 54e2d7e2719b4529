// Stand-in for the IDE platform's delegated settings controller: a source of setting values, one per application or project.
package com.intellij.platform.settings

import com.intellij.openapi.project.Project

interface DelegatedSettingsController {
  fun getItem(key: String): String?

  fun setItem(key: String, value: String?)

  fun createProjectController(project: Project): DelegatedSettingsController?
}
