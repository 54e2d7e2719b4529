// Stand-in for the diagram library's dragged segment between two ends.
package app.graph.edit;

public class SegmentLink {
  private final SegmentEnd first, second;

  public SegmentLink(SegmentEnd first, SegmentEnd second) { this.first = first; this.second = second; }

  public SegmentEnd first() { return first; }
  public SegmentEnd second() { return second; }
  public void move(double dx, double dy) { first.move(dx, dy); second.move(dx, dy); }
}
