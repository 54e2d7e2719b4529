// Stand-in for the diagram library's edge set (of a node, or made from given edges).
package app.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NodeEdges {
  private final List<Edge> edges;

  public NodeEdges(Edge... edges) { this.edges = Arrays.asList(edges); }

  public EdgeCursor edges() { return new EdgeCursor(edges); }

  public Edge[] toPortArray() {
    List<Edge> all = new ArrayList<>();
    for (EdgeCursor c = edges(); c.ok(); c.next()) all.add(c.edge());
    return all.toArray(new Edge[0]);
  }
}
