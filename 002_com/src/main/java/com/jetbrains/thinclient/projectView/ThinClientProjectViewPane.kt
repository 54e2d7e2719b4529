/*
 * Provides a project view pane whose tree is built over a ThinClientTreeModel wrapped in an
 * AsyncTreeModel, with the pane's id, title, weight, icon and options taken from the binding's
 * model. createComponent builds and configures the tree once, then publishes it through
 * treeProperty; later refresh and select calls act on that tree, and updateFromRoot rejects until
 * it exists. Selection first searches the tree for a node id, then falls back to the shared
 * select-in target by file. Clipboard providers and the current selection reach actions through
 * uiDataSnapshot.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.getApplication
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) :
  AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  /**
   * This plain model is the one invalidated and refreshed, while the async wrapper below serves
   * the JTree and runs visitor searches.
   */
  private val myTreeModel = ThinClientTreeModel(binding)
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and returned by every later call.
   */
  private var myPanel: JComponent? = null

  val model: ThinClientTreeModel = myTreeModel

  /**
   * Built once so createSelectInTarget and the file fallback in selectCB share one instance.
   */
  val selectInTarget: ThinClientProjectViewSelectInTarget = ThinClientProjectViewSelectInTarget(this)

  /**
   *  Property containing reference to tree component.
   *  Initially, it contains null, and is set to tree implementation after [createComponent] is called.
   */
  val treeProperty = Property<JTree?>(null)

  override fun getId(): String {
    return binding.model.id
  }

  override fun getWeight(): Int {
    return binding.model.weight
  }

  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model carries no icon.
   */
  override fun getIcon(): Icon {
    return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
  }

  /**
   * Every supports* override here returns false, so none of these view options is offered for this
   * pane.
   */
  override fun supportsManualOrder(): Boolean {
    return false
  }

  override fun supportsAbbreviatePackageNames(): Boolean {
    return false
  }

  override fun supportsCompactDirectories(): Boolean {
    return false
  }

  override fun supportsFlattenModules(): Boolean {
    return false
  }

  override fun supportsHideEmptyMiddlePackages(): Boolean {
    return false
  }

  override fun supportsShowExcludedFiles(): Boolean {
    return false
  }

  override fun supportsShowLibraryContents(): Boolean {
    return false
  }

  override fun supportsShowModules(): Boolean {
    return false
  }

  override fun supportsFoldersAlwaysOnTop(): Boolean {
    return false
  }

  override fun supportsSortByType(): Boolean {
    return false
  }

  override fun supportsSortByTime(): Boolean {
    return false
  }

  /**
   * The tree is built only while myTree is null, so repeated calls reuse it. initTreeHandlers,
   * enableDnD and the popup setup all read the tree, so they must run after it is assigned.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel).apply tree@{
        name = id + decodeString(-369748470 - 29384, 369748470 + (-27641).toChar().code, 122948103581636L.toInt())
        // With the root hidden, root handles let the root's children show as expandable top-level
        // rows.
        isRootVisible = false
        setShowsRootHandles(true)
        TreeUtil.installActions(this)
        ToolTipManager.sharedInstance().registerComponent(this)
        TreeHandler(this).apply {
          installOn(this@tree)
        }
      }

      initTreeHandlers()

      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // Set only after all handlers are installed, so subscribers receive a fully configured tree.
      treeProperty.set(myTree)

      myTree.addMouseListener(ThinClientProjectViewPaneMouseListener())

      PopupHandler.installPopupMenu(getTree(), binding.model.popupActionGroup,
        decodeString(-369748470 - 29381, -369748470 - 31858, 122948103581636L.toInt()))
    }

    // The first call wraps the tree in a scroll pane. Later calls only re-apply the current look
    // and feel to the existing panel through updateComponentTreeUI.
    myPanel.let {
      if (it == null) {
        myPanel = ScrollPaneFactory.createScrollPane(myTree)
      }
      else {
        SwingUtilities.updateComponentTreeUI(it)
      }
    }
    // Non-null here because both branches above leave myPanel assigned.
    return myPanel!!
  }

  override fun dispose() {
    // Cleared before the base dispose so subscribers stop using the tree before the pane is torn
    // down.
    treeProperty.set(null)
    super.dispose()
  }

  /**
   * Escape clears the cut marks and rebuilds the tree from the root. It is enabled only while at
   * least one item is marked as cut, so Escape otherwise falls through to other handlers.
   */
  private fun initTreeHandlers() {
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }

      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        val isCutVisible = ThinClientCopyPasteProvider.cutMarker.any()
        e.presentation.isEnabled = isCutVisible
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, getTree())

    ThinClientProjectViewPaneEnterHandler().registerCustomShortcutSet(CommonShortcuts.ENTER, getTree())
  }

  /**
   * A single provider object handles delete, copy, cut and paste. SELECTED_ITEM and VIRTUAL_FILE
   * are set only when exactly one item is selected, and the file array is null rather than empty
   * when no selected node has a file.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selectedNodes = getSelectedNodes()
    val selectedVirtualFiles = getSelectedVirtualFiles()
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes
    sink[CommonDataKeys.VIRTUAL_FILE] = selectedVirtualFiles.singleOrNull()
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = selectedVirtualFiles.ifEmpty { null }
  }

  /**
   * Drag and drop is installed only when not headless, when the model enables it and when the
   * registry flag is on; the same tree is both source and target.
   */
  override fun enableDnD() {
    if (getApplication().isHeadlessEnvironment) return

    if (!binding.model.dndEnabled) {
      return
    }

    if (!Registry.`is`(decodeString(1880985570 + 20453, -1880985570 - 11538, 136672568300364L.toInt()))) {
      return
    }

    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)
    DnDManager.getInstance().apply {
      registerSource(source, myTree)
      registerTarget(target, myTree)
    }
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget {
    return selectInTarget
  }

  /**
   * The flag is ignored; expanded paths are always saved and restored.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  /**
   * Returns REJECTED before createComponent has built the tree. Expanded paths are saved before
   * the model is invalidated, so the reload can expand them again.
   */
  fun updateFromRoot(): ActionCallback {
    if (myTree == null) {
      return ActionCallback.REJECTED
    }

    saveExpandedPaths()
    myTreeModel.invalidate()
    restoreExpandedPaths()

    return ActionCallback.DONE
  }

  /**
   * Visits every path already loaded (allowLoading is false) and continues on each one. Only once
   * the visit succeeds does it refresh presentations for all of them without a structural reload.
   */
  fun updatePresentationsFromRoot() {
    if (myTree == null) {
      return
    }

    myTreeModel.runOrInvokeLater {
      val path = ArrayList<TreePath>()
      val promise = myAsyncTreeModel.accept(TreeVisitor { treePath ->
        path.add(treePath)
        TreeVisitor.Action.CONTINUE
      }, false)
      promise.onSuccess { tree ->
        myTreeModel.refresh(path, false)
      }
    }
  }

  /**
   * Refreshes only the path the visitor finds; a null result means nothing matched and nothing is
   * refreshed. structure chooses a structural reload over a presentation-only refresh.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      val promise = myAsyncTreeModel.accept(visitor, allowLoading)
      promise.onSuccess { path ->
        if (path != null) {
          myTreeModel.refresh(listOf(path), structure)
        }
      }
    }
  }

  /**
   * Same as selectCB, but the resulting callback is discarded.
   */
  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    selectCB(element, file, requestFocus)
  }

  /**
   * A non-node element or a node without an id gives a cancelled promise, and no tree search is
   * made. When the id search does not succeed, the file, if given, is passed to selectInTarget,
   * whose outcome settles the callback; with no file the callback is rejected.
   */
  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val cb = ActionCallback()
    val promise = when (val node = element as? ThinClientProjectViewNode) {
      null -> Promises.cancelledPromise<TreePath?>()
      else -> {
        if (node.id == null) {
          Promises.cancelledPromise<TreePath?>()
        } else {
          select(node.id!!, requestFocus)
        }
      }
    }

    promise.onSuccess {
      cb.setDone()
    }.onError {
      if (file == null) {
        cb.setRejected()
      }
      else {
        selectInTarget.selectIn(myProject, file, requestFocus)
          .onSuccess {
            cb.setDone()
          }.onError {
            cb.setRejected()
          }
      }
    }

    return cb
  }

  /**
   * Searches the tree for the node with this id using a ThinClientTreeVisitor over the binding's
   * model.
   */
  fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
    return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
  }

  /**
   * promiseMakeVisible expands ancestors until the visitor's target is found. A null path leaves
   * the selection and focus unchanged.
   */
  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
    val promise = TreeUtil.promiseMakeVisible(getTree(), visitor)
    return promise.onSuccess { path ->
      if (path != null) {
        TreeUtil.selectPath(getTree(), path)
        if (requestFocus) getTree().requestFocus()
      }
    }
  }

  private fun getSelectedNodes(): Array<AbstractTreeNode<*>?> {
    val nodes = getSelectedNodes(AbstractTreeNode::class.java)
    return nodes.toTypedArray<AbstractTreeNode<*>?>()
  }

  /**
   * Nodes that are not ThinClientProjectViewNode, or that have no file, are dropped, so the result
   * can be shorter than the selection.
   */
  private fun getSelectedVirtualFiles(): Array<VirtualFile> =
    getSelectedNodes().mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()

  // Strings of this class are stored encoded and decoded on first use.
  companion object {
    // Filled once by init; an entry is null where init produced fewer strings than slots.
    private val encryptedStrings: Array<String?>
    // Lazy cache with the same 23 slots; each entry is filled on the first decodeString call for
    // its index.
    private val decodedStrings: Array<String?>

    // Indexed by the low byte of a stored string's first char; the value is subtracted from both
    // key bytes in decodeString.
    private val charKeys = intArrayOf(
      21, 129, 183, 204, 35, 193, 223, 94, 78, 72,
      187, 118, 171, 81, 17, 250, 82, 103, 161, 138,
      249, 122, 44, 62, 95, 174, 18, 136, 119, 48,
      31, 51, 61, 28, 12, 27, 115, 107, 148, 66,
      169, 87, 246, 214, 145, 141, 30, 234, 205, 202,
      149, 224, 133, 167, 6, 55, 216, 232, 13, 34,
      143, 209, 69, 173, 85, 253, 90, 152, 120, 162,
      218, 248, 175, 80, 239, 54, 60, 26, 247, 20,
      40, 146, 23, 128, 117, 64, 254, 142, 16, 182,
      240, 241, 43, 32, 154, 105, 170, 25, 74, 29,
      139, 211, 163, 165, 56, 186, 4, 235, 14, 172,
      226, 49, 197, 237, 195, 100, 3, 110, 42, 213,
      164, 53, 50, 10, 73, 137, 75, 210, 130, 255,
      184, 79, 38, 134, 206, 185, 153, 200, 76, 192,
      68, 96, 24, 252, 22, 166, 191, 11, 176, 9,
      52, 212, 181, 8, 198, 83, 228, 132, 144, 168,
      59, 231, 199, 217, 71, 155, 189, 116, 177, 15,
      102, 58, 196, 39, 123, 227, 86, 41, 242, 97,
      104, 243, 111, 221, 37, 180, 88, 147, 36, 63,
      190, 131, 160, 151, 238, 244, 150, 121, 156, 108,
      220, 47, 233, 109, 230, 135, 225, 124, 33, 101,
      179, 67, 70, 157, 0, 215, 7, 2, 19, 178,
      93, 98, 65, 57, 45, 201, 219, 208, 194, 91,
      46, 114, 99, 77, 159, 236, 113, 188, 222, 89,
      5, 229, 203, 112, 245, 158, 84, 1, 125, 207,
      126, 106, 92, 127, 140, 251
    )

    // Splits data into chunks, the length of each next chunk read from the char that follows the
    // current one. Each char is XORed with key XOR one of seven masks chosen by position mod 7. A
    // second pass restarts with a new key and first chunk length, then the loop ends.
    init {
      val strings = arrayOfNulls<String>(23)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var key = 108
      var offset = -1
      var secondPart = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var i = 0
        do {
          val mask = when (i % 7) {
            0 -> 71
            1 -> 50
            2 -> 21
            3 -> 113
            4 -> 112
            5 -> 26
            else -> 90
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
          i++
        } while (i < chars.size)
        // count advances once per chunk and must stay below the 23 array slots.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < dataLength) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPart) break
        data = ""
        dataLength = data.length
        chunkLength = 4
        key = 119
        offset = -1
        secondPart = true
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(23)
    }

    // Decodes the stored string at a slot index once and caches it. Both key bytes come from
    // keyPart XOR seed, minus the charKeys entry for the string's first char.
    private fun decodeString(slot: Int, keyPart: Int, seed: Int): String {
      // Only the low 16 bits are kept, so the index lies in 0..65535 and must fall within the 23
      // slots.
      val index = (slot xor seed xor 0xffff8c85.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val key = charKeys[chars[0].code and 0xff]
        val mixed = keyPart xor seed
        // The difference wraps into 0..255: a low byte of 10 with a key of 20 gives -10, which
        // becomes 246.
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the byte right by 3 and XORs in the char just decoded. Each key therefore
            // depends on the previous decoded char of the same parity, so chars must be decoded
            // left to right.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same index return the stored result without
        // decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
