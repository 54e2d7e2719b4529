// Stand-in for the diagram library's point.
package app.geom;

public class Coord {
  public static final Coord ORIGIN = new Coord(0, 0);
  public final double x, y;

  public Coord(double x, double y) { this.x = x; this.y = y; }

  public double x() { return x; }
  public double y() { return y; }
  public double getX() { return x; }
  public double getY() { return y; }
  public static double distance(double x1, double y1, double x2, double y2) { return Math.hypot(x2 - x1, y2 - y1); }
  public static double distanceBetween(Coord a, Coord b) { return distance(a.x, a.y, b.x, b.y); }
  public Coord moveBy(double dx, double dy) { return new Coord(x + dx, y + dy); }
  public Rect getBounds() { return new Rect(x, y, 0, 0); }
  public String toString() { return "(" + x + ", " + y + ")"; }
}
