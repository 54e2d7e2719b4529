// Stand-in for the diagram library's point cursor: ok, current, next over a copy of a point list.
package app.geom;

import java.util.ArrayList;
import java.util.List;

public class PointCursor {
  private final List<Coord> points;
  private int i;

  public PointCursor(List<Coord> points) { this.points = new ArrayList<>(points); }

  public boolean ok() { return i < points.size(); }
  public Coord current() { return points.get(i); }
  public void next() { i++; }
}
