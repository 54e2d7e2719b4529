// Stand-in for the IDE platform's action base class, its presentation (with client properties and text change listeners) and the event its update gets;
// action groups (a default one holding what is added), separators and the empty action.
package com.intellij.openapi.actionSystem

class Presentation(text: String? = null) {
  private val changes = java.beans.PropertyChangeSupport(this)

  var text: String? = text
    set(value) {
      val old = field
      field = value
      changes.firePropertyChange("text", old, value)
    }

  fun addPropertyChangeListener(listener: java.beans.PropertyChangeListener) = changes.addPropertyChangeListener(listener)

  fun removePropertyChangeListener(listener: java.beans.PropertyChangeListener) = changes.removePropertyChangeListener(listener)

  var isEnabled: Boolean = true
  var isVisible: Boolean = true

  private val clientProperties = java.util.concurrent.ConcurrentHashMap<com.intellij.openapi.util.Key<*>, Any>()

  fun clone(): Presentation = Presentation(text).also { it.isEnabled = isEnabled; it.isVisible = isVisible; it.clientProperties.putAll(clientProperties) }

  @Suppress("UNCHECKED_CAST")
  fun <T> getClientProperty(key: com.intellij.openapi.util.Key<T>): T? = clientProperties[key] as T?

  fun <T : Any> putClientProperty(key: com.intellij.openapi.util.Key<T>, value: T?) {
    if (value == null) clientProperties.remove(key) else clientProperties[key] = value
  }
}

class AnActionEvent(val presentation: Presentation, val dataContext: DataContext) {
  companion object {
    @JvmStatic
    fun createFromDataContext(place: String, presentation: Presentation?, dataContext: DataContext): AnActionEvent =
      AnActionEvent(presentation ?: Presentation(), dataContext)
  }
}

abstract class AnAction(templateText: String? = null) {
  val templatePresentation: Presentation = Presentation(templateText)

  var templateText: String?
    get() = templatePresentation.text
    set(value) { templatePresentation.text = value }

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(dataContext: DataContext)

  /** Performs the action with the event's data context. */
  open fun actionPerformed(e: AnActionEvent) = actionPerformed(e.dataContext)
  /** Performs this action when [component] has the focus and a key stroke of [shortcuts] is typed. */
  fun registerCustomShortcutSet(shortcuts: ShortcutSet, component: javax.swing.JComponent) {
    for (keyStroke in shortcuts.keyStrokes) component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(keyStroke, this)
    component.actionMap.put(this, object : javax.swing.AbstractAction() {
      override fun actionPerformed(e: java.awt.event.ActionEvent) =
        actionPerformed(DataContext { if (it == PlatformCoreDataKeys.CONTEXT_COMPONENT.name) component else null })
    })
  }
}

/** An action that holds children; performing it does nothing. */
abstract class ActionGroup(templateText: String? = null) : AnAction(templateText) {
  abstract fun getChildren(e: AnActionEvent?): List<AnAction>

  override fun actionPerformed(dataContext: DataContext) {}
}

class Separator : AnAction() {
  override fun actionPerformed(dataContext: DataContext) {}
}

class EmptyAction : AnAction() {
  override fun actionPerformed(dataContext: DataContext) {}
}

/** A group whose children are the actions added to it. */
open class DefaultActionGroup(vararg actions: AnAction) : ActionGroup() {
  private val children = java.util.concurrent.CopyOnWriteArrayList(actions.toList())

  override fun getChildren(e: AnActionEvent?): List<AnAction> = children.toList()

  fun addAll(vararg actions: AnAction) {
    children.addAll(actions)
  }

  fun removeAll() = children.clear()
}
