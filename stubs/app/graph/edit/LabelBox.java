// Stand-in for the diagram library's box of a node or label; debug is the library's debugging switch.
package app.graph.edit;

import java.awt.geom.Rectangle2D;

public class LabelBox {
  static boolean debug;
  private final double x, y, width, height;

  public LabelBox(Rectangle2D r) { x = r.getX(); y = r.getY(); width = r.getWidth(); height = r.getHeight(); }

  public double x() { return x; }
  public double y() { return y; }
  public double width() { return width; }
  public double height() { return height; }
  public double centerX() { return x + width / 2; }
  public double centerY() { return y + height / 2; }
  public boolean contains(double px, double py) { return px >= x && py >= y && px <= x + width && py <= y + height; }
}
