// Stand-in for the diagram library's overlay joining a node to a neighbour: blocked when either node is.
package app.graph.edit;

import app.graph.LabelEdge;

public class ChildOverlay {
  private final OverlayGroup group;
  public final LabelEdge node, neighbour;

  ChildOverlay(OverlayGroup group, LabelEdge node, LabelEdge neighbour) { this.group = group; this.node = node; this.neighbour = neighbour; }

  boolean isBlocked() { return group.blocked.contains(node) || group.blocked.contains(neighbour); }
}
