// Stand-in for the diagram library's axis-parallel rectangle.
package app.geom;

public class Rect implements BoxHolder {
  public final double x, y, width, height;

  public Rect(double x, double y, double width, double height) {
    this.x = x; this.y = y; this.width = width; this.height = height;
  }

  public Rect(Coord location, Size size) { this(location.x, location.y, size.getWidth(), size.getHeight()); }

  public double x() { return x; }
  public double y() { return y; }
  public double left() { return x; }
  public double top() { return y; }
  public double width() { return width; }
  public double height() { return height; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public Size getSize() { return new Size(width, height); }
  public Coord getCenter() { return new Coord(x + width / 2, y + height / 2); }
  public Rect getBoundingBox() { return this; }

  public boolean contains(Rect r) {
    return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
  }

  /** True when the two rectangles share inner area. */
  public static boolean intersects(Rect a, Rect b) {
    return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
  }

  /** Distance between the closest points of the two rectangles; 0 when they touch or overlap. */
  public double distanceTo(Rect r) {
    double dx = Math.max(0, Math.max(r.x - (x + width), x - (r.x + r.width)));
    double dy = Math.max(0, Math.max(r.y - (y + height), y - (r.y + r.height)));
    return Math.hypot(dx, dy);
  }

  public String toString() { return "Rect(" + x + ", " + y + ", " + width + ", " + height + ")"; }
}
