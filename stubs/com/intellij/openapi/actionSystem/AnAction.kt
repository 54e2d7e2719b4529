// Stand-in for the IDE platform's action base class, its presentation and the event its update gets.
package com.intellij.openapi.actionSystem

class Presentation(var text: String? = null) {
  var isEnabled: Boolean = true
  var isVisible: Boolean = true

  fun clone(): Presentation = Presentation(text).also { it.isEnabled = isEnabled; it.isVisible = isVisible }
}

class AnActionEvent(val presentation: Presentation, val dataContext: DataContext)

abstract class AnAction(templateText: String? = null) {
  val templatePresentation: Presentation = Presentation(templateText)

  var templateText: String?
    get() = templatePresentation.text
    set(value) { templatePresentation.text = value }

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(dataContext: DataContext)
}
