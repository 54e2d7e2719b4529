// Stand-in for the diagram library's graph as the edit modes, tools and actions see it: nodes with their
// realizers (bounds, text, selection), edges with their bend paths, selection of nodes, edges and bends, hit testing,
// the group hierarchy (a group node's children live in its inner graph, relative to its centre), batches, the views
// it refreshes and the editors attached to it.
package app.graph.edit;

import app.geom.Coord;
import app.graph.Edge;
import app.graph.EdgeIterator;
import app.graph.LabelEdge;
import app.graph.LabelList;
import app.graph.SegmentHandle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RenderTarget {
  final List<LabelEdge> nodes = new ArrayList<>();
  final List<Edge> edges = new ArrayList<>();
  final Map<LabelEdge, NodeRealizer> realizers = new HashMap<>();
  final Map<Edge, BendPath> paths = new HashMap<>();
  final Set<Edge> selectedEdges = new LinkedHashSet<>();
  final Map<LabelEdge, LabelEdge> parents = new HashMap<>();
  final Map<LabelEdge, RenderTarget> innerGraphs = new HashMap<>();
  final Map<Edge, Byte> sourceSides = new HashMap<>(), targetSides = new HashMap<>();
  final List<Object> editors = new ArrayList<>();
  final List<OverlayRenderer> views = new ArrayList<>();
  final List<RealizerBackupListener> backupListeners = new ArrayList<>();
  private boolean hierarchic;
  private int batchDepth;
  private boolean refreshPending;

  public LabelEdge createNode(double x, double y, double width, double height) {
    LabelEdge n = new LabelEdge();
    addNode(n, new NodeRealizer(x, y, width, height));
    return n;
  }

  public void addNode(LabelEdge n, NodeRealizer r) { nodes.add(n); realizers.put(n, r); }
  public NodeRealizer removeNode(LabelEdge n) { nodes.remove(n); return realizers.remove(n); }
  public Map<LabelEdge, LabelEdge> parents() { return parents; }
  public Map<LabelEdge, RenderTarget> innerGraphs() { return innerGraphs; }

  public Edge createEdge(LabelEdge source, LabelEdge target) {
    Edge e = new Edge(source, target);
    e.setRenderTarget(this);
    edges.add(e);
    paths.put(e, new BendPath(this, e));
    return e;
  }

  public List<LabelEdge> getNodes() { return new ArrayList<>(nodes); }
  public boolean contains(LabelEdge n) { return realizers.containsKey(n); }
  public NodeRealizer getRealizer(LabelEdge n) { return realizers.get(n); }
  public LabelBox getLabelBox(LabelEdge n) { return new LabelBox(getRealizer(n).getBounds()); }
  NodeBox boxOf(LabelEdge n) { return new NodeBox(getRealizer(n).getBounds()); }

  public void setLocation(LabelEdge n, double x, double y) { getRealizer(n).setLocation(x, y); }
  public Coord getCenter(LabelEdge n) { NodeRealizer r = getRealizer(n); return new Coord(r.getCenterX(), r.getCenterY()); }

  public boolean isSelected(Object item) {
    if (item instanceof LabelEdge) { NodeRealizer r = getRealizer((LabelEdge) item); return r != null && r.isSelected(); }
    return selectedEdges.contains(item);
  }

  public void setSelected(Object item, boolean selected) {
    if (item instanceof LabelEdge) { NodeRealizer r = getRealizer((LabelEdge) item); if (r != null) r.setSelected(selected); }
    else if (selected) selectedEdges.add((Edge) item);
    else selectedEdges.remove(item);
  }

  public void select(Edge[] items) { for (Edge e : items) setSelected(e, true); }

  /** The nodes, for the actions to pick the selected ones from. */
  public EdgeIterator getSelectionIterator() { return new EdgeIterator(nodes); }
  public LabelList getSelectedLabels() {
    LabelList l = new LabelList();
    for (LabelEdge n : nodes) if (isSelected(n)) l.add(n);
    return l;
  }
  /** The selected edges. */
  public EdgeIterator getEdgeIterator() { return new EdgeIterator(new ArrayList<>(selectedEdges)); }
  public EdgeIterator edgeIterator() { return new EdgeIterator(edges); }
  /** The selection handles of the nodes. */
  public Cursor nodeCursor() {
    List<BendHandle> handles = new ArrayList<>();
    for (LabelEdge n : nodes) handles.add(new NodeHandle(getRealizer(n)));
    return new Cursor(handles);
  }
  /** The neighbours of a node. */
  public EdgeIterator edgesOf(LabelEdge n) {
    List<LabelEdge> l = new ArrayList<>();
    for (Edge e : edges) if (e.source() == n) l.add(e.target()); else if (e.target() == n) l.add(e.source());
    return new EdgeIterator(l);
  }

  public BendPath pathOf(Edge e) { return paths.get(e); }
  public HandleChain getHandleChain(Edge e) { return pathOf(e); }
  public Coord startPoint(Edge e) { return pathOf(e).getStart(); }
  public Coord endPoint(Edge e) { return pathOf(e).getEnd(); }

  List<BendHandle> selectedHandles() {
    List<BendHandle> l = new ArrayList<>();
    for (Edge e : edges) for (int i = 0; i < pathOf(e).size(); i++) if (pathOf(e).handleAt(i).isSelected()) l.add(pathOf(e).handleAt(i));
    return l;
  }

  /** Moves the selected bends to the given point. */
  void moveSelectedHandles(double x, double y) { for (BendHandle h : selectedHandles()) h.set(x, y); }

  /** The selected bends, one at a time. */
  public ToolObserver getToolObserver() {
    GraphController c = new GraphController();
    c.addAll(selectedHandles());
    ToolObserver o = c.createAdapter();
    o.activate();
    return o;
  }

  /** The bend within the tolerance of the point, or else the edge with a segment there. */
  public EdgeHit hit(double x, double y, double tolerance) {
    for (Edge e : edges) {
      BendPath p = pathOf(e);
      for (int i = 0; i < p.size(); i++) {
        BendHandle h = p.handleAt(i);
        if (Coord.distance(x, y, h.x(), h.y()) <= tolerance) return new EdgeHit(h, e);
      }
    }
    for (Edge e : edges) if (pathOf(e).segmentAt(x, y, tolerance) > 0) return new EdgeHit(null, e);
    return new EdgeHit(null, null);
  }

  /** The edge's source end leaves its node at the given side. */
  public void setSourceSide(Edge e, byte side) { sourceSides.put(e, side); }
  /** The edge's target end reaches its node at the given side. */
  public void setTargetSide(Edge e, byte side) { targetSides.put(e, side); }

  public void addSegmentHandle(SegmentHandle h) { editors.add(h); }
  public void removeSegmentHandle(SegmentHandle h) { editors.remove(h); }
  public void release(SegmentHandle h) { editors.remove(h); }
  public void attach(Object editor) { editors.add(editor); }
  public void detach(Object editor) { editors.remove(editor); }
  public List<Object> getEditors() { return new ArrayList<>(editors); }

  public void addBackupListener(RealizerBackupListener l) { backupListeners.add(l); }
  /** Lets the backup listeners store the realizers of the nodes before they change. */
  public void prepareNodes(EdgeIterator it) { for (RealizerBackupListener l : backupListeners) { it.reset(); l.backupRealizers(this, it); } }

  public boolean isHierarchic() { return hierarchic; }
  public void setHierarchic(boolean hierarchic) { this.hierarchic = hierarchic; }

  public void beginBatch() { batchDepth++; }
  public void endBatch() { if (--batchDepth == 0 && refreshPending) refresh(); }
  /** Repaints the views, or once the outermost batch ends. */
  public void refresh() {
    refreshPending = batchDepth > 0;
    if (!refreshPending) for (OverlayRenderer v : views) v.repaint();
  }
  /** Adds a view that shows this graph. */
  public void render(OverlayRenderer view) { if (!views.contains(view)) views.add(view); }

  /** A node's selection handle. */
  static final class NodeHandle extends BendHandle {
    private final NodeRealizer realizer;

    NodeHandle(NodeRealizer r) { super(null, r.getCenterX(), r.getCenterY()); realizer = r; }

    public void setSelected(boolean selected) { realizer.setSelected(selected); }
    public boolean isSelected() { return realizer.isSelected(); }
  }
}
