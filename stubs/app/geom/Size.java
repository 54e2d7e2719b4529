// Stand-in for the diagram library's size.
package app.geom;

public class Size {
  private final double width, height;

  public Size(double width, double height) { this.width = width; this.height = height; }

  public double getWidth() { return width; }
  public double getHeight() { return height; }
}
