// Stand-in for the diagram library's check of a drag without a snapping policy: the dragged point's axes, set
// as offsets from the press point, and whether the drag is still valid.
package app.graph.edit;

import app.geom.Coord;

public class SegmentDrag {
  final Axis horizontal, vertical;
  private boolean valid = true;

  public SegmentDrag(Coord press, double x, double y) { horizontal = new Axis(press.x, x); vertical = new Axis(press.y, y); }

  public void cancel() { valid = false; }
  public boolean isValid() { return valid; }

  /** Takes the offset on the axes the direction frees (0 y, 1 x, other both). */
  public void set(double dx, double dy, byte direction) {
    if (direction != 0) horizontal.setValue(dx);
    if (direction != 1) vertical.setValue(dy);
  }

  /** One axis: the press coordinate and the current position. */
  static final class Axis {
    private final double base;
    private double value;

    Axis(double base, double value) { this.base = base; this.value = value; }

    void setValue(double offset) { value = base + offset; }
    double getValue() { return value; }
  }
}
