// Stand-in for the diagram library's collapsed-node marker: the edge whose labels a collapsed node shows.
package app.layout;

public class CollapsedMarker {
  private final app.graph.Edge edge;

  public CollapsedMarker(app.graph.Edge edge) { this.edge = edge; }

  public app.graph.Edge edge() { return edge; }
}
