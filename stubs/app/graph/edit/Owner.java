// Stand-in for the diagram library's realizer that owns a linear mapping of offsets.
package app.graph.edit;

import app.geom.Coord;

public class Owner extends Realizer {
  public RealizerSource mapping(Coord a, Coord b) { return new LinearMapping(this, a, b); }
}
