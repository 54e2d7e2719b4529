// Stand-in for the diagram library's edge path: the start point at the source node, the bends, the end point
// at the target node. The end points are the node centres moved by the port offsets; fixed bends (bendCount) are
// the ones an editor must leave alone.
package app.graph.edit;

import app.geom.Coord;
import app.graph.Edge;
import java.awt.geom.Line2D;

public class BendPath extends HandleChain {
  PortOffset sourcePort = new PortOffset(0, 0), targetPort = new PortOffset(0, 0);
  private int fixedBends;

  BendPath(RenderTarget graph, Edge edge) { super(graph, edge); }

  public Edge getEdge() { return edge; }
  public RenderTarget getRenderTarget() { return graph; }
  public int bendCount() { return fixedBends; }
  public void setBendCount(int fixedBends) { this.fixedBends = fixedBends; }
  public BendHandle firstHandle() { return handleAt(0); }
  public BendHandle lastHandle() { return handleAt(size() - 1); }
  public Cursor handleCursor() { return new Cursor(handles); }

  /** Appends a bend before the end point. */
  public BendHandle insertHandle(double x, double y) {
    BendHandle h = new BendHandle(edge, x, y);
    handles.add(h);
    return h;
  }

  /** Inserts a bend before the given one (mode 1) or after it (other modes). */
  public BendHandle split(double x, double y, BendHandle at, int mode) {
    BendHandle h = new BendHandle(edge, x, y);
    handles.add(handles.indexOf(at) + (mode == 1 ? 0 : 1), h);
    return h;
  }

  /** The removed bend, or null when it is not on this path. */
  public BendHandle removeHandle(BendHandle h) { return handles.remove(h) ? h : null; }

  public void setFirstBend(double x, double y) {
    if (size() == 0) insertHandle(x, y); else firstHandle().set(x, y);
  }

  /** Point 0 is the start, 1 to size the bends, size + 1 the end. */
  Coord point(int i) {
    if (i == 0) return getStart();
    if (i > size()) return getEnd();
    return new Coord(handleAt(i - 1).x(), handleAt(i - 1).y());
  }

  /** The number (1 to size + 1) of the first segment within the tolerance of the point, 0 for none. */
  int segmentAt(double x, double y, double tolerance) {
    for (int k = 1; k <= size() + 1; k++) {
      Coord a = point(k - 1), b = point(k);
      if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= tolerance) return k;
    }
    return 0;
  }

  public int indexOfPoint(double x, double y) { return segmentAt(x, y, 5); }

  public NodeBox getPortA() { return graph.boxOf(edge.source()); }
  public PortOffset getPortB() { return sourcePort; }
  public NodeBox getPortC() { return graph.boxOf(edge.target()); }
  public PortOffset getPortD() { return targetPort; }
  public Coord getStart() { return new Coord(sourcePort.x(getPortA()), sourcePort.y(getPortA())); }
  public Coord getEnd() { return new Coord(targetPort.x(getPortC()), targetPort.y(getPortC())); }
  public void setStart(Coord c) { sourcePort = PortOffset.at(getPortA(), c); }
  public void setEnd(Coord c) { targetPort = PortOffset.at(getPortC(), c); }
}
