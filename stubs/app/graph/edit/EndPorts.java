// Stand-in for the diagram library's access to the start or end point of an edge path.
package app.graph.edit;

import app.geom.Coord;

public final class EndPorts {
  private final BendPath path;
  private final boolean source;

  private EndPorts(BendPath path, boolean source) { this.path = path; this.source = source; }

  public static EndPorts sourcePorts(BendPath path) { return new EndPorts(path, true); }
  public static EndPorts targetPorts(BendPath path) { return new EndPorts(path, false); }

  void set(Coord c) { if (source) path.setStart(c); else path.setEnd(c); }
}
