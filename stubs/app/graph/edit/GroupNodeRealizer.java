// Stand-in for the diagram library's realizer of a group node: it shows one of its child realizers (child 0 for
// the open group, child 1 for the closed folder), may be folded, and has an update handler that keeps the group
// around its children.
package app.graph.edit;

import app.graph.edit.hierarchy.UpdateHandler;
import java.util.ArrayList;
import java.util.List;

public class GroupNodeRealizer extends NodeRealizer {
  private final List<NodeRealizer> children = new ArrayList<>();
  private NodeRealizer active;
  private boolean folded;

  public GroupNodeRealizer(double x, double y, double width, double height) {
    super(x, y, width, height);
    children.add(new FlagNodeRealizer(x, y, width, height));
    children.add(new FlagNodeRealizer(x, y, width, height));
    active = children.get(0);
    updateHandler = new UpdateHandler();
  }

  public NodeRealizer getChild(int i) { return children.get(i); }
  public NodeRealizer getActiveChild() { return active; }
  /** Shows the given child; the folder child folds the group. */
  public void setActiveChild(NodeRealizer child) { active = child; folded = child == children.get(1); }
  public boolean isFolded() { return folded; }
  public void setFolded(boolean folded) { this.folded = folded; }
}
