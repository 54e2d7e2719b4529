/*
 * Turns drops onto the thin-client Project View into backend actions. getSource accepts either an
 * already-wrapped ThinClientDndAttachedObject or a native drop whose transferable offers a Java
 * file list. getTarget takes the node at the end of the tree path. execute builds either an item
 * action within the view or a client-to-backend file action, then schedules it on the backend
 * through the pane. Drops whose target has no id, or whose files cannot be read, are ignored
 * without any action.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

/**
 * RD protocol target used for D'n'D onto the Project View pane:
 * - Handles D'n'D from the client to the backend filesystem
 * - Supports D'n'D of items within the Project View
 */
class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    // Paths ending in any other component type yield null, so there is no drop target.
    return path.lastPathComponent as? ThinClientProjectViewNode
  }

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // Falls back to Default when the node has no descriptor or the descriptor gives no type.
    return target.descriptor?.dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // Without an id the target cannot be named in the backend action, so the drop is ignored.
    val targetId = target.id ?: return

    val rdAction = when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
      }

      is ThinClientDndAttachedObject.LocalFiles -> {
        // A missing transferable, an unsupported flavor, a read failure or a result that is not a
        // list all end the drop with no action.
        val files = source.filesTransferable?.let { tr ->
          if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            try {
              tr.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
            }
            catch (e: UnsupportedFlavorException) {
              null
            }
            catch (e: IOException) {
              null
            }
          }
          else null
        } ?: return

        // Each client-side absolute path is converted to a remote file address.
        val fromServerToClientClipboardAddresses = files.map { f -> toRemoteFileAddress(f.absolutePath) }
        // An empty file list sends nothing to the backend.
        if (fromServerToClientClipboardAddresses.isEmpty()) {
          return
        }
        DndFileFromClientFsToBackend(fromServerToClientClipboardAddresses, targetId, actionType, orderType)
      }

      else -> return
    }

    scheduleRunDndActionOnBackend(rdAction, pane)
  }

  /**
   * Return [ThinClientDndAttachedObject] if the [obj] contains drag-n-dropped
   * elements supported by this target or null otherwise.
   * Supported items are:
   * - Local files from the client fs
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    // Already-wrapped sources pass through unchanged.
    if (obj is ThinClientDndAttachedObject) {
      return obj
    }

    if (obj !is DnDNativeTarget.EventInfo) {
      return null
    }

    if (!isFileFromLocalFileSystem(obj)) {
      return null
    }

    // The transferable is kept unread here; the file list is only extracted in execute.
    return ThinClientDndAttachedObject.LocalFiles(obj.transferable)
  }

  /**
   * Checks whether the drag-n-dropped [DnDNativeTarget.EventInfo] contains files from the local filesystem.
   */
  private fun isFileFromLocalFileSystem(eventInfo: DnDNativeTarget.EventInfo) =
    eventInfo.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}
