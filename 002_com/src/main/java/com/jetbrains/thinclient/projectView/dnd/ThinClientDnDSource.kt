/*
 * Supplies the drag side of drag-and-drop for the thin-client project view tree. A drag starts
 * only when the pane has a selection, and it carries the ids of the selected nodes plus the first
 * node's name as the attached object. If a drag of project-view items ends without any target
 * accepting it, and the drop point lies outside the IDE's root pane, the backend is asked to copy
 * those items to the client file system. Display names for dragged local files come from bundle
 * messages. Their keys are rebuilt at runtime from packed tables in the companion object, and each
 * key is cached after first use.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    // Any selected object counts here, even one that is not a ThinClientProjectViewNode.
    // startDragging filters the selection again and may still return null.
    return pane.selectedUserObjects.any()
  }

  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedNodes.isEmpty()) return null
    // The label is taken from the first selected node, even when that node has no id and is left
    // out of ids.
    val name = selectedNodes.first().name
    val ids = selectedNodes.mapNotNull { it.id }
    // The drag is refused when none of the selected nodes has an id.
    if (!ids.any()) return null
    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
  }

  /**
   * Local-file beans get a summary built from their transferable. Any other attached object gets
   * no name.
   */
  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null || dropEvent == null) return
    // A successful drop means some target accepted it. Only drops that nothing accepted are
    // considered for export to the client.
    if (dropEvent.dropSuccess) return
    val attachedObject = dragEvent.attachedObject
    if (attachedObject !is ThinClientDndAttachedObject.ProjectViewItems) return

    // Runs on the EDT so the Swing calls below happen on the UI thread. The job lives in the pane
    // binding's lifetime scope, so it is cancelled when that lifetime ends.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val point = dropEvent.location ?: return@launch
      val view = SwingUtilities.getRootPane(pane.tree)
      // convertPointFromScreen changes point in place, from screen coordinates to root-pane
      // coordinates, and the contains check relies on that.
      SwingUtilities.convertPointFromScreen(point, view ?: return@launch)

      if (view.contains(point)) {
        // we are in the IDE, do nothing
        return@launch
      }

      // drop on non-IDE area of the screen, copy the selected items to the client file system
      val action = createProjectViewToClientFsDndRequest(attachedObject)

      // The backend request is moved off the EDT onto the Default dispatcher.
      withContext(Dispatchers.Default) { scheduleRunDndActionOnBackend(action, pane) }
    }
  }

  fun createProjectViewToClientFsDndRequest(source: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction {
    // Always a plain copy with no ordering, using the dragged ids exactly as captured at drag
    // start.
    return DndFileFromBackendToClientFs(source.ids, RdDndActionType.Copy, RdDndOrderType.None)
  }

  private fun getCopiedFileName(data: ThinClientDndAttachedObject.LocalFiles): String? {
    val filesTransferable = data.filesTransferable
    val files: List<File>? = try {
      if (filesTransferable != null && filesTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        // The safe cast gives null for data of an unexpected type, and that case falls through to
        // the no-files message.
        filesTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
      }
      else null
    }
    catch (_: UnsupportedFlavorException) {
      null
    }
    catch (_: IOException) {
      null
    }
    // A missing, unreadable or empty file list gets the message that takes no arguments.
    if (files.isNullOrEmpty()) {
      return PlatformFrontendSplitBundle.message(
        decryptString(1536009330 + (-4960 and 0xffff), -1536140400 + (-10764 and 0xffff), 138150381962610L.toInt()))
    }
    // With three files, for example, the arguments are the first file's name and 2, the count of
    // the remaining files.
    return PlatformFrontendSplitBundle.message(
      decryptString(1536009330 + (-4949 and 0xffff), -1536140400 + (-18169 and 0xffff), 138150381962610L.toInt()),
      files.first().name, files.size - 1)
  }

  private companion object {
    private val MASK_KEYS = intArrayOf(101, 69, 12, 115, 111, 104, 41)

    private val KEY_OFFSETS = intArrayOf(
      120, 22, 44, 105, 200, 224, 7, 91, 204, 186,
      51, 85, 202, 121, 171, 60, 150, 14, 77, 198,
      114, 26, 84, 67, 248, 237, 141, 40, 210, 101,
      144, 159, 122, 89, 213, 163, 71, 135, 179, 161,
      108, 41, 58, 245, 3, 218, 191, 243, 155, 129,
      20, 216, 236, 52, 246, 30, 130, 151, 214, 79,
      123, 33, 24, 205, 225, 68, 32, 232, 28, 19,
      70, 29, 166, 124, 0, 167, 255, 16, 63, 251,
      69, 10, 132, 36, 142, 209, 21, 182, 192, 13,
      104, 148, 194, 162, 207, 187, 156, 109, 234, 172,
      158, 118, 92, 143, 253, 106, 39, 189, 25, 223,
      170, 249, 34, 50, 138, 111, 76, 193, 208, 183,
      127, 90, 227, 6, 250, 169, 80, 254, 73, 8,
      228, 65, 42, 136, 175, 140, 160, 12, 229, 75,
      82, 153, 103, 53, 100, 55, 177, 174, 145, 178,
      18, 78, 88, 23, 47, 115, 190, 217, 98, 17,
      61, 139, 199, 126, 247, 113, 154, 180, 222, 230,
      220, 15, 152, 146, 9, 83, 81, 240, 1, 5,
      244, 72, 31, 133, 59, 149, 64, 219, 233, 188,
      37, 242, 226, 212, 173, 221, 96, 74, 56, 54,
      38, 185, 57, 231, 99, 2, 27, 197, 11, 252,
      176, 48, 35, 134, 110, 45, 206, 137, 107, 241,
      157, 235, 215, 43, 95, 112, 119, 203, 168, 125,
      128, 62, 184, 239, 196, 49, 201, 181, 131, 165,
      46, 97, 102, 117, 86, 94, 164, 116, 66, 93,
      147, 195, 87, 4, 238, 211)

    /**
     * Nine slots each. encryptedStrings is filled once in init, while decryptedStrings fills
     * lazily as decryptString is called.
     */
    private val encryptedStrings = arrayOfNulls<String>(9)
    private val decryptedStrings = arrayOfNulls<String>(9)

    init {
      // The first chunk of each packed table has a fixed length, every further chunk is prefixed by its length
      val count = unpackStrings("", 4, 12, 0)
      // The second table starts at the slot returned by the first, so the two tables fill
      // consecutive slots.
      unpackStrings("", 32, 104, count)
    }

    /**
     * The first chunk has firstLength chars. After each chunk, one char gives the length of the
     * next chunk. The return value is the next free slot.
     */
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, start: Int): Int {
      var count = start
      var index = 0
      var length = firstLength
      while (true) {
        encryptedStrings[count++] = unmask(packed.substring(index, index + length), seed)
        index += length
        if (index >= packed.length) return count
        length = packed[index].code
        index++
      }
    }

    private fun unmask(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      for (j in chars.indices) {
        // Each char is XORed with the seed and with one of seven mask keys, chosen by cycling
        // through them by position.
        chars[j] = (chars[j].code xor (seed xor MASK_KEYS[j % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decryptString(selector: Int, keyBits: Int, salt: Int): String {
      // The low 16 bits of the combined value pick the slot, and a cached result for that slot is
      // returned at once.
      val index = (selector xor salt xor 0xffffd467.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first char picks an offset, which is subtracted from both key bytes
      // and wrapped into 0..255. For example, a key byte of 10 with an offset of 30 gives -20,
      // which wraps to 236.
      val offset = KEY_OFFSETS[chars[0].code and 0xff]
      val key = keyBits xor salt
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        // Even and odd positions each use their own running key. After each char, that key is
        // rotated right by 3 bits within a byte and XORed with the newly decoded char. So every
        // output char depends on the earlier chars of the same parity.
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The result is stored so later calls with the same selector skip decoding.
      decryptedStrings[index] = result
      return result
    }
  }
}
