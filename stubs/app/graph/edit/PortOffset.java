// Stand-in for the diagram library's port: an edge end's offset from its node's centre.
package app.graph.edit;

import app.geom.Coord;

public final class PortOffset {
  private final double dx, dy;

  public PortOffset(double dx, double dy) { this.dx = dx; this.dy = dy; }

  static PortOffset at(LabelBox box, Coord c) { return new PortOffset(c.x - box.centerX(), c.y - box.centerY()); }

  public double x(LabelBox box) { return box.centerX() + dx; }
  public double y(LabelBox box) { return box.centerY() + dy; }
}
