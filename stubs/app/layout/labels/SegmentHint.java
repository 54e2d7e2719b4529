// Stand-in for the polyline router's segment hint: a stretch of an edge path in one direction, its box and length.
package app.layout.labels;

import app.geom.Coord;
import app.geom.Rect;
import app.layout.LabelSide;

public class SegmentHint {
  private final LabelSide side;
  private Rect bounds;
  private double length;

  public SegmentHint(LabelSide side, Rect bounds, double length) { this.side = side; this.bounds = bounds; this.length = length; }

  public LabelSide getSide() { return side; }
  public Rect getBounds() { return bounds; }
  public double getLength() { return length; }
  public static double lengthOf(SegmentHint h) { return h.length; }

  public void extend(Rect r, double more) {
    double x = Math.min(bounds.x, r.x), y = Math.min(bounds.y, r.y);
    bounds = new Rect(x, y, Math.max(bounds.x + bounds.width, r.x + r.width) - x, Math.max(bounds.y + bounds.height, r.y + r.height) - y);
    length += more;
  }

  /** The point at distance d along the hint, from its start side, on the box's middle line. */
  public Coord pointAt(double d) {
    Coord c = bounds.getCenter();
    if (side == LabelSide.RIGHT) return new Coord(bounds.x + d, c.y);
    if (side == LabelSide.LEFT) return new Coord(bounds.x + bounds.width - d, c.y);
    if (side == LabelSide.DOWN) return new Coord(c.x, bounds.y + d);
    return new Coord(c.x, bounds.y + bounds.height - d);
  }
}
