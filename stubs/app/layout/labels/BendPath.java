// Stand-in for the polyline router's path through a label candidate: its two ports and crossing cost factors.
package app.layout.labels;

import app.geom.Coord;

public class BendPath {
  public final Coord first, second;
  public final Object crossingCosts;

  public BendPath(Coord first, Coord second, Object crossingCosts) { this.first = first; this.second = second; this.crossingCosts = crossingCosts; }
}
