// Stand-in for the diagram library's segment end at a bend: moving it moves the bend.
package app.graph.edit;

import app.geom.Coord;

public class HandleEnd extends SegmentEnd {
  private final BendHandle handle;

  public HandleEnd(BendHandle handle, Coord point, byte direction) { super(point, direction); this.handle = handle; }

  public BendHandle handle() { return handle; }
  void move(double dx, double dy) { Coord c = offset(dx, dy); handle.set(c.x, c.y); }
}
