// Stand-in for the diagram library's end of a dragged segment: its point when the drag began and the axes it
// may move along (1 x, 2 y, 3 both); moving puts it at that point plus the allowed part of the drag.
package app.graph.edit;

import app.geom.Coord;

public abstract class SegmentEnd {
  private final Coord point;
  final byte direction;

  SegmentEnd(Coord point, byte direction) { this.point = point; this.direction = direction; }

  public Coord point() { return point; }
  public byte side() { return direction; }
  public int lane() { return direction; }

  /** The point moved by the allowed part of the offset. */
  public Coord offset(double dx, double dy) {
    return new Coord(point.x + ((direction & 1) != 0 ? dx : 0), point.y + ((direction & 2) != 0 ? dy : 0));
  }

  abstract void move(double dx, double dy);
}
