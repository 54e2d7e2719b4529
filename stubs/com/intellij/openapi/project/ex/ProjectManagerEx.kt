// Stand-in for the IDE platform's extended project manager; the stand-in host's project manager is one.
package com.intellij.openapi.project.ex

import com.intellij.openapi.project.ProjectManager

abstract class ProjectManagerEx : ProjectManager() {
  companion object {
    @JvmStatic
    fun getInstanceEx(): ProjectManagerEx = getInstance() as ProjectManagerEx
  }
}
