// Stand-in for the polyline router's edge end: a piece of an edge from one cell to another, its given path,
// port hints at both ends and its costs.
package app.layout.labels;

import java.util.List;

public class EdgeEnd {
  private final PartitionCell start;
  private PartitionCell end;
  private SegmentPath path;
  private List sourceHints, targetHints;
  private final Penalties penalties = new Penalties();

  public EdgeEnd(PartitionCell start, PartitionCell end) { this.start = start; this.end = end; }

  public PartitionCell getStart() { return start; }
  public PartitionCell getOwner() { return start; }
  public PartitionCell getEnd() { return end; }
  public PartitionCell getNode() { return end; }
  void setEnd(PartitionCell end) { this.end = end; }
  public SegmentPath getPath() { return path; }
  public void setPath(SegmentPath path) { this.path = path; }
  public List getSourceHints() { return sourceHints; }
  public void setSourceHints(List hints) { sourceHints = hints; }
  public List getTargetHints() { return targetHints; }
  public void setTargetHints(List hints) { targetHints = hints; }
  public Penalties getPenalties() { return penalties; }
}
