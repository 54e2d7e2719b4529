// Stand-in for the polyline router's label candidate: a box (position and size) holding a group of labels on one
// side of a segment, with the two ports where the edge enters and leaves it.
package app.layout.labels;

import app.geom.Coord;
import app.geom.Rect;
import app.geom.Size;
import app.layout.LabelSide;
import java.util.List;

public class RouteCandidate {
  private Coord location;
  private final Size size;
  public final List labels;
  private final LabelSide side;
  private final Coord firstOffset, secondOffset;
  public EdgeEnd end;
  public PortHintsContext portHints;
  public Rect bounds;

  public RouteCandidate(Coord location, Size size, List labels, LabelSide side, Coord firstOffset, Coord secondOffset) {
    this.location = location; this.size = size; this.labels = labels; this.side = side;
    this.firstOffset = firstOffset; this.secondOffset = secondOffset;
  }

  public Coord getLocation() { return location; }
  public void setPosition(Coord c) { location = c; }
  public Size getSize() { return size; }
  public LabelSide getSide() { return side; }

  private Coord port(Coord offset) {
    return new Coord(location.x + size.getWidth() / 2 + offset.x, location.y + size.getHeight() / 2 + offset.y);
  }

  public Coord getFirstPort() { return port(firstOffset); }
  public Coord getSecondPort() { return port(secondOffset); }
}
