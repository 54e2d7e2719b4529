// Stand-in for the diagram library's snapping policy of a segment drag. Installed on a view, it takes the
// dragged ends, segments and actions of a drag; with anchors on, a dragged point within 5 view pixels of an anchor
// coordinate (a node centre, a bend not being dragged, an edge end point) takes that coordinate, and with the grid on it
// then goes to the grid of 10. A snap keeps no state, so cancel has nothing to drop; clear drops the whole drag.
package app.graph.edit;

import app.geom.Coord;
import app.graph.Edge;
import app.graph.LabelEdge;
import app.util.ChangeSpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NodePortArray {
  private OverlayRenderer view;
  private boolean allowBends, keepSpacing, snapToGrid, useAnchors, snapToEdges, fixedEnds;
  private final Set<Object> dragged = new HashSet<>();
  private final List<SegmentLink> segments = new ArrayList<>();
  private final List<EdgeAction> actions = new ArrayList<>();
  private Coord pressPoint;

  public NodePortArray(OverlayRenderer view) { this.view = view; }

  public void setAllowBends(boolean v) { allowBends = v; }
  public void setKeepSpacing(boolean v) { keepSpacing = v; }
  public void setSnapToGrid(boolean v) { snapToGrid = v; }
  public void setUseAnchors(boolean v) { useAnchors = v; }
  public void setSnapToEdges(boolean v) { snapToEdges = v; }
  public void setFixedEnds(boolean v) { fixedEnds = v; }

  public void install(OverlayRenderer view) { this.view = view; }

  public void initialize(Coord press, Set<?> fixed, Set<?> handleEnds, Set<?> freeEnds, ChangeSpec change) {
    clear();
    pressPoint = press;
    for (Object o : handleEnds) dragged.add(((HandleEnd) o).handle());
  }

  public void addSegment(SegmentLink segment) { segments.add(segment); }
  public void addAction(EdgeAction action) { actions.add(action); }

  public Coord snapPoint(Coord p) {
    double x = p.x, y = p.y, tolerance = 5 / view.getZoom(), bestX = tolerance, bestY = tolerance;
    if (useAnchors) {
      for (Coord a : anchors()) {
        if (Math.abs(a.x - p.x) <= bestX) { bestX = Math.abs(a.x - p.x); x = a.x; }
        if (Math.abs(a.y - p.y) <= bestY) { bestY = Math.abs(a.y - p.y); y = a.y; }
      }
    }
    if (snapToGrid) { x = Math.round(x / 10) * 10.0; y = Math.round(y / 10) * 10.0; }
    return new Coord(x, y);
  }

  private List<Coord> anchors() {
    RenderTarget g = view.getRenderTarget();
    List<Coord> l = new ArrayList<>();
    for (LabelEdge n : g.getNodes()) l.add(g.getCenter(n));
    for (Edge e : g.edges) {
      BendPath p = g.pathOf(e);
      for (int i = 0; i < p.size(); i++) if (!dragged.contains(p.handleAt(i))) l.add(p.point(i + 1));
      l.add(p.getStart());
      l.add(p.getEnd());
    }
    return l;
  }

  public void cancel() { }

  public void clear() { dragged.clear(); segments.clear(); actions.clear(); pressPoint = null; }
}
