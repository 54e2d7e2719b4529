// Stand-in for the IDE platform's top-level invokeLater: runs the action later on the application's UI thread.
package com.intellij.openapi.application

fun invokeLater(action: () -> Unit) = ApplicationManager.getApplication().invokeLater(action)
