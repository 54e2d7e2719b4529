// Stand-in for the IDE platform's action base class: its template text and what performing it does.
package com.intellij.openapi.actionSystem

abstract class AnAction(var templateText: String? = null) {
  abstract fun actionPerformed(dataContext: DataContext)
}
