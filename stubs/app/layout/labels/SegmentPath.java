// Stand-in for the polyline router's found path: its entries, which are also its segments.
package app.layout.labels;

import java.util.ArrayList;

public class SegmentPath {
  private final ArrayList entries = new ArrayList();

  public ArrayList getEntries() { return entries; }
  public BendEntry getSegment(int i) { return (BendEntry) entries.get(i); }
  public int segmentCount() { return entries.size(); }
}
