package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.CopyProvider
import com.intellij.openapi.actionSystem.CutProvider
import com.intellij.openapi.actionSystem.DeleteProvider
import com.intellij.openapi.actionSystem.PasteProvider
import java.util.concurrent.ConcurrentHashMap

/** The panes' copy, cut, paste and delete provider; [cutMarker] holds the ids of the nodes that are cut. */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  val cutMarker: MutableSet<Int> = ConcurrentHashMap.newKeySet()
}
