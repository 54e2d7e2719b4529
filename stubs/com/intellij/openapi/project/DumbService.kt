// Stand-in for the IDE platform's dumb mode: while a project indexes, only dumb-aware actions may run.
package com.intellij.openapi.project

/** An action that may run while indexing. */
interface DumbAware

class DumbService private constructor() {
  @Volatile
  var isDumb: Boolean = false

  fun isUsableInCurrentContext(action: Any?): Boolean = !isDumb || action is DumbAware

  companion object {
    private val services = java.util.concurrent.ConcurrentHashMap<Project, DumbService>()

    /** Whether [o] may work while indexing. */
    @JvmStatic
    fun isDumbAware(o: Any?): Boolean = o is DumbAware

    @JvmStatic
    fun getInstance(project: Project): DumbService = services.computeIfAbsent(project) { DumbService() }
  }
}
