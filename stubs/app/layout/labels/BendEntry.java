// Stand-in for the polyline router's path entry: a cell entered in a direction through a slot.
package app.layout.labels;

import app.layout.LabelSide;

public class BendEntry {
  private final PartitionCell cell;
  private final LabelSide direction;
  private PortSlot slot;

  public BendEntry(PartitionCell cell, LabelSide direction, PortSlot slot) { this.cell = cell; this.direction = direction; this.slot = slot; }

  public PartitionCell getCell() { return cell; }
  public LabelSide getDirection() { return direction; }
  public PortSlot getSlot() { return slot; }
  public void setSlot(PortSlot slot) { this.slot = slot; }
}
