// Stand-in for the polyline router's ends of one edge: the pieces (edge ends) between source and target, the
// points already taken, and splitting an end at a label placement.
package app.layout.labels;

import java.util.ArrayList;
import java.util.List;

public class PortHintsContext {
  private final List<EdgeEnd> ends = new ArrayList<>();
  private final List<Object> occupied = new ArrayList<>();

  public List getEnds() { return ends; }
  public List getOccupiedPoints() { return occupied; }
  public EdgeEnd getSourceEnd() { return ends.get(0); }
  public EdgeEnd getTargetEnd() { return ends.get(ends.size() - 1); }

  /** Cuts end at the placement: end now stops there and the returned end goes on from it to end's old end cell. */
  public EdgeEnd split(EdgeEnd end, LabelPlacement placement) {
    PartitionCell at = new PartitionCell(placement.box);
    EdgeEnd rest = new EdgeEnd(at, end.getEnd());
    end.setEnd(at);
    ends.add(ends.indexOf(end) + 1, rest);
    return rest;
  }
}
