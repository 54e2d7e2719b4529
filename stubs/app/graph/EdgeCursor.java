// Stand-in for the diagram library's edge cursor: ok, edge, next over a copy of an edge list.
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class EdgeCursor {
  private final List<Edge> edges;
  private int i;

  public EdgeCursor(List<Edge> edges) { this.edges = new ArrayList<>(edges); }

  public boolean ok() { return i < edges.size(); }
  public Edge edge() { return edges.get(i); }
  public void next() { i++; }
}
