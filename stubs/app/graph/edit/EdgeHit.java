// Stand-in for the diagram library's hit test result: the bend and the edge found at a point, each may be null.
package app.graph.edit;

import app.graph.Edge;

public final class EdgeHit {
  private final BendHandle handle;
  private final Edge edge;

  public EdgeHit(BendHandle handle, Edge edge) { this.handle = handle; this.edge = edge; }

  public BendHandle handle() { return handle; }
  public Edge edge() { return edge; }
}
