// Stand-in for the IDE platform's project view pane base: its project and tree, what it supports, the selected nodes,
// saving and restoring the expanded paths.
package com.intellij.ide.projectView.impl;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractProjectViewPane implements Disposable {
  protected final Project myProject;
  protected JTree myTree;
  private final List<TreePath> myExpandedPaths = new ArrayList<>();

  protected AbstractProjectViewPane(Project project) {
    myProject = project;
  }

  public abstract String getId();

  public int getWeight() { return 0; }

  public abstract String getTitle();

  public abstract Icon getIcon();

  public abstract JComponent createComponent();

  public boolean supportsManualOrder() { return true; }
  public boolean supportsAbbreviatePackageNames() { return true; }
  public boolean supportsCompactDirectories() { return true; }
  public boolean supportsFlattenModules() { return true; }
  public boolean supportsHideEmptyMiddlePackages() { return true; }
  public boolean supportsShowExcludedFiles() { return true; }
  public boolean supportsShowLibraryContents() { return true; }
  public boolean supportsShowModules() { return true; }
  public boolean supportsFoldersAlwaysOnTop() { return true; }
  public boolean supportsSortByType() { return true; }
  public boolean supportsSortByTime() { return true; }

  public JTree getTree() { return myTree; }

  /** The selected nodes: each selected path's last component (a default tree node gives its user object). */
  public List<Object> getSelectedUserObjects() {
    TreePath[] paths = myTree == null ? null : myTree.getSelectionPaths();
    if (paths == null) return Collections.emptyList();
    List<Object> result = new ArrayList<>();
    for (TreePath path : paths) {
      Object last = path.getLastPathComponent();
      result.add(last instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)last).getUserObject() : last);
    }
    return result;
  }

  public <T> List<T> getSelectedNodes(Class<T> nodeClass) {
    List<T> result = new ArrayList<>();
    for (Object object : getSelectedUserObjects()) {
      if (nodeClass.isInstance(object)) result.add(nodeClass.cast(object));
    }
    return result;
  }

  protected void saveExpandedPaths() {
    myExpandedPaths.clear();
    if (myTree == null || myTree.getModel().getRoot() == null) return;
    var expanded = myTree.getExpandedDescendants(new TreePath(myTree.getModel().getRoot()));
    if (expanded != null) myExpandedPaths.addAll(Collections.list(expanded));
  }

  protected void restoreExpandedPaths() {
    if (myTree == null) return;
    for (TreePath path : myExpandedPaths) myTree.expandPath(path);
  }

  /**
   * This adds nothing to the sink, so actions get no data from the pane, whereas the platform's
   * pane puts its selection there.
   */
  public void uiDataSnapshot(DataSink sink) {
  }

  /**
   * This does nothing, so the tree gets no drag or drop support, whereas the platform's pane
   * registers the tree with the drag-and-drop manager.
   */
  protected void enableDnD() {
  }

  protected abstract SelectInTarget createSelectInTarget();

  public abstract ActionCallback updateFromRoot(boolean restoreExpandedPaths);

  public abstract void select(Object element, VirtualFile file, boolean requestFocus);

  @Override
  public void dispose() {
    myTree = null;
  }

  public interface ProjectViewPaneWithAsyncSelect {
    ActionCallback selectCB(Object element, VirtualFile file, boolean requestFocus);
  }
}
