// Stand-in for the diagram library's port end that may slide on its node; nothing here fixes a port.
package app.graph.edit;

import app.geom.Coord;

public class FreeEnd extends PortEnd {
  private final PortOffset port;
  private boolean free = true;

  public FreeEnd(EndPorts ports, PortOffset port, Coord point, byte direction) { super(ports, point, direction); this.port = port; }

  public boolean isFree() { return free; }
}
