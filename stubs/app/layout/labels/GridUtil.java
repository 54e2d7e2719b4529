// Stand-in for the polyline router's grid lines: the nearest line at or before / after a coordinate.
package app.layout.labels;

final class GridUtil {
  private GridUtil() {}

  static double previousLine(double v, boolean vertical, Grid g) {
    double o = vertical ? g.originX : g.originY;
    return o + Math.floor((v - o) / g.spacing) * g.spacing;
  }

  static double nextLine(double v, boolean vertical, Grid g) {
    double o = vertical ? g.originX : g.originY;
    return o + Math.ceil((v - o) / g.spacing) * g.spacing;
  }
}
