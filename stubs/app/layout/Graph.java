// Stand-in for the diagram library's layout graph: nodes and edges with frames, edge end points, data maps and the
// label models of each edge. Edge end points are the node centres.
package app.layout;

import app.geom.Coord;
import app.geom.Rect;
import app.geom.Size;
import app.graph.DataMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.LabelEdge;
import app.graph.LabelEdgeIterator;
import app.graph.LabelMap;
import app.layout.stage.Route;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graph {
  private final List<LabelEdge> nodes = new ArrayList<>();
  private final List<Edge> edges = new ArrayList<>();
  private final Map<LabelEdge, double[]> frames = new HashMap<>();
  private final Map<Object, DataMap> dataMaps = new HashMap<>();
  private final Map<Edge, LabelModel[]> labelModels = new HashMap<>();
  private final Map<LabelEdge, PortLabel[]> nodeLabels = new HashMap<>();

  public LabelEdge createNode() {
    LabelEdge n = new LabelEdge();
    nodes.add(n);
    frames.put(n, new double[4]);
    return n;
  }

  public LabelEdge createNode(double x, double y, double width, double height) {
    LabelEdge n = createNode();
    setSize(n, width, height);
    setLocation(n, x, y);
    return n;
  }

  public Edge createEdge(LabelEdge source, LabelEdge target) {
    Edge e = new Edge(source, target);
    edges.add(e);
    return e;
  }

  public void removeNode(LabelEdge n) {
    EdgeCursor c = n.edges();
    for (; c.ok(); c.next()) removeEdge(c.edge());
    nodes.remove(n);
    frames.remove(n);
  }

  public void removeEdge(Edge e) { edges.remove(e); e.unlink(); }
  public void reinsertEdge(Edge e) { edges.add(e); e.link(); }

  public EdgeCursor edges() { return new EdgeCursor(edges); }
  public Edge[] getEdgeArray() { return edges.toArray(new Edge[0]); }
  public LabelEdge[] getNodeArray() { return nodes.toArray(new LabelEdge[0]); }
  public LabelEdgeIterator labelEdges() { return new LabelEdgeIterator(nodes); }

  public DataMap getDataMap(Object key) { return dataMaps.get(key); }
  public DataMap getLayer(Object key) { return getDataMap(key); }
  public void addDataMap(Object key, DataMap map) { dataMaps.put(key, map); }
  public void removeDataMap(Object key) { dataMaps.remove(key); }
  public LabelMap createNodeMap() { return new LabelMap(); }
  public void disposeNodeMap(DataMap map) {}
  public void disposeEdgeMap(DataMap map) {}

  public LabelModel[] getLabelModels(Edge e) { return labelModels.get(e); }
  public LabelModel[] getEdgeLabelLayouts(Edge e) { return getLabelModels(e); }
  public void setLabelModels(Edge e, LabelModel[] models) { labelModels.put(e, models); }
  public NodeLabelModel getEdgeLayout(Edge e) { return new NodeLabelModel(); }
  public PortLabel[] getNodeLabelLayouts(LabelEdge n) { return nodeLabels.get(n); }
  public void setNodeLabelLayouts(LabelEdge n, PortLabel[] labels) { nodeLabels.put(n, labels); }

  /** The straight route of the edge, from its source point to its target point. */
  public Route getPath(Edge e) {
    Route r = new Route();
    r.getPoints().add(getSourcePoint(e));
    r.getPoints().add(getTargetPoint(e));
    return r;
  }

  public double getX(LabelEdge n) { return frames.get(n)[0]; }
  public double getY(LabelEdge n) { return frames.get(n)[1]; }
  public double getWidth(LabelEdge n) { return frames.get(n)[2]; }
  public double getHeight(LabelEdge n) { return frames.get(n)[3]; }
  public double nodeWidth(LabelEdge n) { return getWidth(n); }
  public Coord getLocation(LabelEdge n) { return new Coord(getX(n), getY(n)); }
  public Coord getCenter(LabelEdge n) { return new Coord(getX(n) + getWidth(n) / 2, getY(n) + getHeight(n) / 2); }
  public Coord nodeAnchor(LabelEdge n) { return getCenter(n); }
  public NodeBounds nodeBounds(LabelEdge n) { return new NodeBounds(getX(n), getY(n), getWidth(n), getHeight(n)); }
  public NodeBounds getNodeLayout(LabelEdge n) { return nodeBounds(n); }
  public Rect nodeRect(LabelEdge n) { return nodeBounds(n); }

  public void setLocation(LabelEdge n, double x, double y) { frames.get(n)[0] = x; frames.get(n)[1] = y; }
  public void setLocation(LabelEdge n, Coord c) { setLocation(n, c.x, c.y); }
  public void setSize(LabelEdge n, double width, double height) { frames.get(n)[2] = width; frames.get(n)[3] = height; }
  public void setSize(LabelEdge n, Size s) { setSize(n, s.getWidth(), s.getHeight()); }
  public void setCenter(LabelEdge n, Coord c) { setLocation(n, c.x - getWidth(n) / 2, c.y - getHeight(n) / 2); }
  public void setBounds(LabelEdge n, Rect r) { setLocation(n, r.x, r.y); setSize(n, r.width, r.height); }

  public Coord getSourcePoint(Edge e) { return getCenter(e.source()); }
  public Coord getTargetPoint(Edge e) { return getCenter(e.target()); }
  public Coord sourceAnchor(Edge e) { return getSourcePoint(e); }
  public Coord targetAnchor(Edge e) { return getTargetPoint(e); }
}
