// Stand-in for the diagram library's vector from one point to another.
package app.geom;

public class CoordVector {
  private final double dx, dy;

  /** The vector that leads from {@code from} to {@code to}. */
  public CoordVector(Coord to, Coord from) { dx = to.x - from.x; dy = to.y - from.y; }

  public double dx() { return dx; }
  public double dy() { return dy; }
  public double length() { return Math.hypot(dx, dy); }
}
