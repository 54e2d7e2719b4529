/*
 * Builds a small project with one module, a directory and a file, selects the file's node in a
 * guest's project view, and collects what the host's single action data provider puts into a sink.
 * The file, directory, IDE view and module must come back, with no PSI element and no copy
 * provider. A paste provider appears only once the guest is granted file write access.
 */
package cwm

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.ClientAppSessionImpl
import com.intellij.idea.ClientProjectSessionImpl
import com.intellij.idea.Main
import com.intellij.idea.ProjectImpl
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.nio.file.Path

/** The host's project view data for a guest's action, from the guest's selected file node. */
class ProjectViewDataTest {
  @Test
  fun `a guest's selected file gives its file, directory and module, and copy-paste only with write access`() {
    Main.loadDescriptor()
    val project = ProjectImpl(Path.of("demo"))
    val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest-1")))
    // The directory wraps a virtual file named src; the file below is placed in it and passed to
    // PsiUtilCore.register.
    val dir = PsiDirectory(project, object : VirtualFile() { override val name = "src"; override val length = 0L })
    val file = PsiFile(project, "A.kt", "", containingDirectory = dir).also(PsiUtilCore::register)
    // The module lists the file's virtual file and is added to the project's module manager, so
    // the file can be traced to this module.
    val module = Module(project, "app", "app.iml").also { it.files += file.virtualFile; ModuleManager.getInstance(project).modules += it }
    val node = object : ProjectViewNode<String>(project, "A.kt") {
      override val virtualFile get() = file.virtualFile
      override fun getChildren() = emptyList<AbstractTreeNode<*>>()
    }
    // The snapshot answers the guest's project session and a selection holding just the node, and
    // null for any other key.
    val snapshot = object : DataSnapshot {
      val data = mapOf<DataKey<*>, Any>(BackendDataKeys.PROJECT_SESSION to session, BackendDataKeys.PROJECT_VIEW_SELECTION to BackendProjectViewSelection(listOf(node)))
      @Suppress("UNCHECKED_CAST") override fun <T> get(key: DataKey<T>): T? = data[key] as T?
    }
    // Each call runs the provider afresh into a new map, so the second call sees the permission
    // change made in between.
    fun collect() = HashMap<DataKey<*>, Any?>().also { data ->
      val sink = object : DataSink { override fun <T> set(key: DataKey<T>, value: T?) { data[key] = value } }
      BackendActionDataProvider.EP_NAME.extensionList.single().dataSnapshot(sink, snapshot)
    }
    val data = collect()
    assertSame(file.virtualFile, data[CommonDataKeys.VIRTUAL_FILE])
    assertSame(dir, data[LangDataKeys.PASTE_TARGET_PSI_ELEMENT])
    assertArrayEquals(arrayOf(dir), (data[LangDataKeys.IDE_VIEW] as com.intellij.ide.IdeView).getDirectories())
    assertSame(module, data[PlatformCoreDataKeys.MODULE])
    assertNull(data[LangDataKeys.PSI_ELEMENT], "the node's value is no psi element")
    // With no write access granted yet, the copy provider is left unset.
    assertNull(data[PlatformDataKeys.COPY_PROVIDER])
    ClientPermissionManager.getInstance(session).fileWriteAccessGranted = true
    assertNotNull(collect()[PlatformDataKeys.PASTE_PROVIDER])
  }
}
