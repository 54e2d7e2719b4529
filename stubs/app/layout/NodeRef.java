// Stand-in for the diagram library's edge reference at a node: the edge and its anchor point.
package app.layout;

public class NodeRef {
  private final app.graph.Edge edge;
  private final app.geom.Coord anchor;

  public NodeRef(app.graph.Edge edge, app.geom.Coord anchor) { this.edge = edge; this.anchor = anchor; }

  public app.graph.Edge edge() { return edge; }
  public app.geom.Coord anchor() { return anchor; }
}
