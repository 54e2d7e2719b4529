// Stand-in for the diagram library's segment end at a node port: moving it moves the edge's end point.
package app.graph.edit;

import app.geom.Coord;

public class PortEnd extends SegmentEnd {
  private final EndPorts ports;

  public PortEnd(EndPorts ports, Coord point, byte direction) { super(point, direction); this.ports = ports; }

  void move(double dx, double dy) { ports.set(offset(dx, dy)); }
}
