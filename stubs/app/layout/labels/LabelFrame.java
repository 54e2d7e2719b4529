// Stand-in for the polyline router's interval (position and extent) across a segment.
package app.layout.labels;

import app.geom.Rect;

public class LabelFrame {
  private final double position, extent;

  public LabelFrame(double position, double extent) { this.position = position; this.extent = extent; }

  public double getPosition() { return position; }
  public double getExtent() { return extent; }
  public double getCenter() { return position + extent / 2; }

  public static LabelFrame expand(LabelFrame f, double by) { return new LabelFrame(f.position - by / 2, f.extent + by); }

  public static LabelFrame between(LabelFrame a, LabelFrame b) {
    double lo = Math.min(a.getCenter(), b.getCenter()), hi = Math.max(a.getCenter(), b.getCenter());
    return new LabelFrame(lo, hi - lo);
  }

  /** The box from the lower frame to the higher one (as x intervals, one unit high). */
  public static Rect span(LabelFrame lower, LabelFrame higher) {
    double lo = Math.min(lower.position, higher.position), hi = Math.max(lower.position + lower.extent, higher.position + higher.extent);
    return new Rect(lo, 0, hi - lo, 1);
  }
}
