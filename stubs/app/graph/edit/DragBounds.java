// Stand-in for the diagram library's bounds a drag must stay in; unbounded until narrowed.
package app.graph.edit;

import java.awt.geom.Point2D;

public class DragBounds {
  private double minX = Double.NEGATIVE_INFINITY, minY = Double.NEGATIVE_INFINITY;
  private double maxX = Double.POSITIVE_INFINITY, maxY = Double.POSITIVE_INFINITY;

  public double getMinX() { return minX; }
  public double getMinY() { return minY; }
  public double getMaxX() { return maxX; }
  public double getMaxY() { return maxY; }
  public void setMinX(double v) { minX = v; }
  public void setMinY(double v) { minY = v; }
  public void setMaxX(double v) { maxX = v; }
  public void setMaxY(double v) { maxY = v; }
  public boolean contains(double x, double y) { return x >= minX && x <= maxX && y >= minY && y <= maxY; }
  public void clamp(Point2D.Double p) { p.x = Math.max(minX, Math.min(maxX, p.x)); p.y = Math.max(minY, Math.min(maxY, p.y)); }
}
