// Stand-in for the diagram library's graph item: an element with a frame (x, y, width, height).
package W.y;

public class GraphItem {
  private double x, y, width, height;

  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }

  public void setFrame(double x, double y, double width, double height) {
    this.x = x; this.y = y; this.width = width; this.height = height;
  }
}
