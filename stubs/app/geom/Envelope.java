// Stand-in for the diagram library's envelope: a profile made of line pieces over an interval (value at each
// position, e.g. the lowest y reached at each x). Where pieces overlap, gap takes the tightest pair.
package app.geom;

import java.util.ArrayList;
import java.util.List;

public class Envelope {
  private final List<double[]> pieces = new ArrayList<>(); // {from, to, value at from, slope}

  public Envelope(double from, double to, double value) { set(from, to, value); }

  public void set(double from, double to, double value) {
    pieces.clear();
    addEdge(from, to, value, 0.0);
  }

  public void addEdge(double from, double to, double value, double slope) { pieces.add(new double[] {from, to, value, slope}); }

  private static double at(double[] p, double pos) { return p[3] == 0.0 ? p[2] : p[2] + p[3] * (pos - p[0]); }

  /** The smallest distance other - this over the positions both cover (0 when they share none). */
  public double gap(Envelope other) {
    double best = Double.MAX_VALUE;
    for (double[] a : pieces) {
      for (double[] b : other.pieces) {
        double lo = Math.max(Math.min(a[0], a[1]), Math.min(b[0], b[1]));
        double hi = Math.min(Math.max(a[0], a[1]), Math.max(b[0], b[1]));
        if (lo >= hi) continue;
        best = Math.min(best, Math.min(at(b, lo) - at(a, lo), at(b, hi) - at(a, hi)));
      }
    }
    return best == Double.MAX_VALUE ? 0.0 : best;
  }

  /** Takes in the pieces of other; gap then measures against the higher of the two. */
  public void unionMax(Envelope other) { pieces.addAll(other.pieces); }

  /** Takes in the pieces of other; gap then measures against the lower of the two. */
  public void unionMin(Envelope other) { pieces.addAll(other.pieces); }

  public double getMax() {
    double m = -Double.MAX_VALUE;
    for (double[] p : pieces) m = Math.max(m, p[3] == 0.0 ? p[2] : Math.max(at(p, p[0]), at(p, p[1])));
    return m;
  }

  public double getMin() {
    double m = Double.MAX_VALUE;
    for (double[] p : pieces) m = Math.min(m, p[3] == 0.0 ? p[2] : Math.min(at(p, p[0]), at(p, p[1])));
    return m;
  }
}
