// Stand-in for the orthogonal layout's catalog of edges: the direction of each edge, and the label nodes it puts
// on an edge. setLabelCount splits an edge into pieces through that many label nodes, tells the context's
// listeners (who size the label nodes), and lines the label nodes up along the edge, spacing apart.
package app.layout.orthogonal.labels;

import app.geom.Coord;
import app.graph.Edge;
import app.graph.LabelEdge;
import app.layout.Graph;
import app.layout.stage.LayoutContext;
import app.layout.stage.LayoutStage;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class NodeCatalog {
  private final LayoutContext context;
  private final double spacing;
  private final Map<Edge, Edge> originals = new HashMap<>();
  private final Set<LabelEdge> updated = new LinkedHashSet<>();

  public NodeCatalog(LayoutContext context, double spacing) { this.context = context; this.spacing = spacing; }

  public NodeSide getDirection(Edge e) {
    Edge o = getOriginalEdge(e);
    Graph g = context.getGraph();
    Coord s = g.getSourcePoint(o), t = g.getTargetPoint(o);
    if (Math.abs(t.x - s.x) >= Math.abs(t.y - s.y)) return t.x >= s.x ? NodeSide.EAST : NodeSide.WEST;
    return t.y >= s.y ? NodeSide.SOUTH : NodeSide.NORTH;
  }

  public String getDirectionSymbol(Edge e) { return getDirection(e).symbol; }
  public boolean isLabelEdge(Edge e) { return originals.containsKey(e); }
  public Edge getOriginalEdge(Edge e) { return originals.getOrDefault(e, e); }
  public void updateLabelNode(LabelEdge n) { updated.add(n); }
  public Set<LabelEdge> getUpdatedLabelNodes() { return updated; }

  public void setLabelCount(Edge e, int count) {
    Graph g = context.getGraph();
    NodeSide dir = getDirection(e);
    Edge[] pieces = new Edge[count + 1];
    LabelEdge from = e.source();
    for (int i = 0; i <= count; i++) {
      LabelEdge to = i == count ? e.target() : g.createNode();
      pieces[i] = g.createEdge(from, to);
      originals.put(pieces[i], e);
      from = to;
    }
    g.removeEdge(e);
    for (LayoutStage l : context.getListeners()) l.spreadLabels(e, pieces);

    double dx = dir == NodeSide.EAST ? 1 : dir == NodeSide.WEST ? -1 : 0, dy = dir == NodeSide.SOUTH ? 1 : dir == NodeSide.NORTH ? -1 : 0;
    LabelEdge s = e.source();
    Coord c = g.getCenter(s).moveBy(dx * g.getWidth(s) / 2, dy * g.getHeight(s) / 2);
    for (int i = 0; i < count; i++) {
      LabelEdge n = pieces[i].target();
      double half = (dx != 0 ? g.getWidth(n) : g.getHeight(n)) / 2;
      c = c.moveBy((spacing + half) * dx, (spacing + half) * dy);
      g.setCenter(n, c);
      c = c.moveBy(half * dx, half * dy);
    }
  }
}
