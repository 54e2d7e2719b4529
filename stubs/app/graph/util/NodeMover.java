// Stand-in for the diagram library's node mover: moves nodes of a graph by an offset.
package app.graph.util;

import app.graph.EdgeIterator;
import app.graph.LabelEdge;
import app.graph.edit.NodeRealizer;
import app.graph.edit.RenderTarget;

public final class NodeMover {
  private NodeMover() { }

  public static void moveNodes(RenderTarget graph, EdgeIterator nodes, double dx, double dy) {
    for (; nodes.ok(); nodes.next()) moveNode(graph, nodes.node(), dx, dy);
  }

  public static void moveNode(RenderTarget graph, LabelEdge node, double dx, double dy) {
    NodeRealizer r = graph.getRealizer(node);
    r.setLocation(r.getX() + dx, r.getY() + dy);
  }
}
