// Stand-in for the diagram library's layout listener: told when an edge is split into pieces, pieces are merged,
// or routes change.
package app.layout.stage;

import app.graph.Edge;

public interface LayoutStage {
  void spreadLabels(Edge edge, Edge[] pieces);

  void mergeLists(Edge[] pieces, Edge merged);

  void onEdgeRoutesChanged(Edge e, Route[] oldRoutes, Route[] newRoutes);

  void onEdgeRoutesUpdated(Edge e, Route[] oldRoutes, Route[] newRoutes);
}
