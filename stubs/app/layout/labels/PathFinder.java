// Stand-in for the polyline router's path search through the partition cells.
package app.layout.labels;

import app.layout.LabelSide;

public interface PathFinder {
  SegmentPath findPath(PlacementTracker tracker, LabelSide startDirection);
}
