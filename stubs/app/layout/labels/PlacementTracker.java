// Stand-in for the polyline router's search state: the edge and edge end being routed.
package app.layout.labels;

import app.graph.Edge;

public class PlacementTracker {
  public final LayoutData layoutData;
  public final Object configuration;
  public Edge edge;
  public EdgeEnd end;

  public PlacementTracker(LayoutData layoutData, Object configuration) { this.layoutData = layoutData; this.configuration = configuration; }

  public void setEdge(Edge edge) { this.edge = edge; }
  public void setEnd(EdgeEnd end) { this.end = end; }
}
