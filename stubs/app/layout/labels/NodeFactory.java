// Stand-in for the polyline router's edge and node bookkeeping: routed and reversed edges, their routes and
// port hints, and the temporary nodes it makes.
package app.layout.labels;

import app.geom.Coord;
import app.graph.Edge;
import app.graph.LabelEdge;
import app.layout.Graph;
import app.layout.stage.Route;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NodeFactory {
  private final Graph graph;
  public final Set<Edge> routed = new HashSet<>(), reversed = new HashSet<>();
  public final Map<Edge, Route> routes = new HashMap<>();
  public final Map<Edge, PortHintsContext> portHints = new HashMap<>();

  public NodeFactory(Graph graph) { this.graph = graph; }

  public boolean isRouted(Edge e) { return routed.contains(e); }
  public boolean isReversed(Edge e) { return reversed.contains(e); }
  public Route getRoute(Edge e) { return routes.containsKey(e) ? routes.get(e) : graph.getPath(e); }
  public PortHintsContext getPortHints(Edge e, EdgeLabelModel model) { return portHints.get(e); }

  public LabelEdge createNode(Coord location) {
    LabelEdge n = graph.createNode();
    graph.setLocation(n, location);
    return n;
  }
}
