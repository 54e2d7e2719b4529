// Stand-in for the IDE platform's drag-and-drop manager: the sources and targets registered on each component.
package com.intellij.ide.dnd

import com.intellij.util.getApplication
import java.util.concurrent.ConcurrentHashMap
import javax.swing.JComponent

interface DnDSource
interface DnDTarget

open class DnDManager {
  private val sources = ConcurrentHashMap<JComponent, MutableList<DnDSource>>()
  private val targets = ConcurrentHashMap<JComponent, MutableList<DnDTarget>>()

  /**
   * This only records the pair, while the platform's version also turns on dragging or dropping
   * for the component.
   */
  fun registerSource(source: DnDSource, component: JComponent) {
    sources.computeIfAbsent(component) { java.util.concurrent.CopyOnWriteArrayList() }.add(source)
  }

  fun registerTarget(target: DnDTarget, component: JComponent) {
    targets.computeIfAbsent(component) { java.util.concurrent.CopyOnWriteArrayList() }.add(target)
  }

  companion object {
    @JvmStatic
    fun getInstance(): DnDManager = getApplication().getService(DnDManager::class.java)
  }
}
