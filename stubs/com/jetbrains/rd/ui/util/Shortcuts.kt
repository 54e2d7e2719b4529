// Stand-in for the remote protocol library's shortcut helpers: a shortcut set as the texts the client shows.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet

fun ShortcutSet.getStringPresentation(): List<String> = keyStrokes.map { it.toString().replace("pressed ", "") }
