// Stand-in for the diagram library's edge route: its points from source to target; the inner ones are the bends.
package app.layout.stage;

import app.geom.Coord;
import app.geom.PointCursor;
import java.util.ArrayList;
import java.util.List;

public class Route {
  private final List<Coord> points = new ArrayList<>();

  public List<Coord> getPoints() { return points; }
  public List<Coord> getBends() { return points.size() < 2 ? new ArrayList<>() : points.subList(1, points.size() - 1); }
  public PointCursor points() { return new PointCursor(points); }
}
