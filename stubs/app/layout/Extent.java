// Stand-in for the diagram library's edge extent at a node.
package app.layout;

public class Extent {
  private final double width, height;

  public Extent(double width, double height) { this.width = width; this.height = height; }

  public double width() { return width; }
  public double height() { return height; }
}
