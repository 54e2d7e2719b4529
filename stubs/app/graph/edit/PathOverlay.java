// Stand-in for the diagram library's overlay of a filled and outlined shape.
package app.graph.edit;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class PathOverlay implements Overlay {
  private final Shape shape;
  private final Color fill, line;

  public PathOverlay(Shape shape, Color fill, Color line) { this.shape = shape; this.fill = fill; this.line = line; }

  public Shape getShape() { return shape; }
  public Color getFill() { return fill; }
  public void paint(Graphics2D g) { g.setColor(fill); g.fill(shape); g.setColor(line); g.draw(shape); }
  public Rectangle getBounds() { return shape.getBounds(); }
}
