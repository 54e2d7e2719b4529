// Stand-in for the polyline router's partition cell: a box with neighbour cells on its sides.
package app.layout.labels;

import app.geom.Rect;
import java.util.HashMap;
import java.util.Map;

public class PartitionCell {
  private final Rect bounds;
  private final Map<SideKey, PartitionCell> neighbours = new HashMap<>();

  public PartitionCell(Rect bounds) { this.bounds = bounds; }

  public Rect getBounds() { return bounds; }
  public PartitionCell getNeighbor(SideKey side) { return neighbours.get(side); }
  public void setNeighbor(SideKey side, PartitionCell cell) { neighbours.put(side, cell); }

  /** The cell's span across a segment: its x interval (as position and extent). */
  public LabelFrame getFrame() { return new LabelFrame(bounds.x, bounds.width); }
}
