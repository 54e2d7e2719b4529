// Stand-in for the polyline router's context: the graph, the router's settings (extent) and its node factory.
package app.layout.labels;

import app.layout.Graph;

public class RoutingContext {
  private final Graph graph;
  private final Extent extent;
  private final NodeFactory nodeFactory;

  public RoutingContext(Graph graph, Extent extent, NodeFactory nodeFactory) {
    this.graph = graph; this.extent = extent; this.nodeFactory = nodeFactory;
  }

  public Graph getGraph() { return graph; }
  public Extent getExtent() { return extent; }
  public NodeFactory getNodeFactory() { return nodeFactory; }
}
