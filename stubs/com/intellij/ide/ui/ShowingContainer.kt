// Stand-in for the IDE platform's showing container: per project, a hidden panel holding components shown only on a
// client, so that they count as showing.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import java.util.WeakHashMap
import javax.swing.JComponent
import javax.swing.JPanel

class ShowingContainer : JPanel() {
  companion object {
    private val noProject = ShowingContainer()
    private val containers = WeakHashMap<Project, ShowingContainer>()

    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer =
      if (project == null) noProject else synchronized(containers) { containers.getOrPut(project) { ShowingContainer() } }
  }

  fun add(component: JComponent) {
    super.add(component)
  }

  fun remove(component: JComponent) {
    super.remove(component)
  }
}
