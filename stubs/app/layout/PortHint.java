// Stand-in for the diagram library's port hint: a point on a node side (1 top, 2 bottom, 4 right, 8 left).
package app.layout;

public class PortHint {
  public final double x, y;
  public final int side;

  private PortHint(double x, double y, int side) { this.x = x; this.y = y; this.side = side; }

  public static PortHint create(double x, double y, int side) { return new PortHint(x, y, side); }
}
