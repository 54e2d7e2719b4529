// Stand-in for the diagram library's edge route: its points.
package app.layout.stage;

import app.geom.Coord;
import java.util.ArrayList;
import java.util.List;

public class Route {
  private final List<Coord> points = new ArrayList<>();

  public List<Coord> getPoints() { return points; }
}
