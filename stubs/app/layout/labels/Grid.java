// Stand-in for the polyline router's grid: origin and spacing of its lines.
package app.layout.labels;

public class Grid {
  public final double originX, originY, spacing;

  public Grid(double originX, double originY, double spacing) { this.originX = originX; this.originY = originY; this.spacing = spacing; }
}
