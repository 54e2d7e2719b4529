// Stand-in for the diagram library's bend of an edge path: a handle that can be moved, with the side of the
// node at which an edge end given up to it attaches.
package app.graph.edit;

import app.graph.Edge;

public class BendHandle extends Handle {
  private byte side;

  public BendHandle(Edge edge, double x, double y) { super(edge, x, y); }

  public void set(double x, double y) { this.x = x; this.y = y; }
  public byte side() { return side; }
  public void setSide(byte side) { this.side = side; }
}
