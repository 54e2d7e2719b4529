// Stand-in for the diagram library's overlay entry of a neighbour node: blocked when the node is.
package app.graph.edit;

import app.graph.LabelEdge;

public class ResizeNode {
  private final OverlayGroup group;
  public final LabelEdge node;

  ResizeNode(OverlayGroup group, LabelEdge node) { this.group = group; this.node = node; }

  boolean isBlocked() { return group.blocked.contains(node); }
}
