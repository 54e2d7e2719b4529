// Stand-in for the diagram library's oriented rectangle: a top-left corner, a size and an up direction
// ((0, -1) when upright); the box a label takes.
package app.geom;

public class Shape2 {
  private double x, y, width, height, dirX = 0, dirY = -1;

  public Shape2(double x, double y, double width, double height) {
    this.x = x; this.y = y; this.width = width; this.height = height;
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double width() { return width; }
  public double height() { return height; }
  public double dirX() { return dirX; }
  public double dirY() { return dirY; }
  public void setLocation(double x, double y) { this.x = x; this.y = y; }
  public void setSize(double width, double height) { this.width = width; this.height = height; }
  public void setDirection(double dirX, double dirY) { this.dirX = dirX; this.dirY = dirY; }

  /** Corner i: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left (in the shape's own frame). */
  public Coord corner(int i) {
    double rx = -dirY, ry = dirX; // the shape's right-hand direction
    double w = i == 1 || i == 2 ? width : 0, h = i >= 2 ? height : 0;
    return new Coord(x + w * rx - h * dirX, y + w * ry - h * dirY);
  }

  public Coord getCenter() {
    Coord a = corner(0), c = corner(2);
    return new Coord((a.x + c.x) / 2, (a.y + c.y) / 2);
  }

  /** Moves the shape so that its centre is at c. */
  public void setCenter(Coord c) {
    Coord now = getCenter();
    x += c.x - now.x; y += c.y - now.y;
  }

  public Rect bounds() {
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (int i = 0; i < 4; i++) {
      Coord p = corner(i);
      minX = Math.min(minX, p.x); minY = Math.min(minY, p.y); maxX = Math.max(maxX, p.x); maxY = Math.max(maxY, p.y);
    }
    return new Rect(minX, minY, maxX - minX, maxY - minY);
  }
}
