package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/** What is dragged onto or out of a project view pane: the pane's own items, or files of the client. */
sealed class ThinClientDndAttachedObject {
  class ProjectViewItems(val name: String, val ids: List<Int>) : ThinClientDndAttachedObject()

  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}
