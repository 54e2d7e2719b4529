// Stand-in for the IDE platform frontend's backend of a project: the protocol the project talks to its backend over.
package com.jetbrains.rdclient.services

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol

class IdeBackend {
  lateinit var protocol: IProtocol

  companion object {
    @JvmStatic
    fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
  }
}
