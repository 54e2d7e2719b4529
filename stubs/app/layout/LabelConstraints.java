// Stand-in for the diagram library's preferred label placement. Along the edge: 1 at source, 2 at target, 4 at
// centre, 8 near source, 16 near target. Side of the edge: 32 on it, 64 left of it, -128 (128) right of it.
// The stacking flags (free, placeable, forced, fixed, side or node label, group) are held as set.
package app.layout;

public class LabelConstraints {
  public byte alongEdge = 4, sideOfEdge = 32;
  public double distance;
  public boolean free = true, placeable = true, forced, fixed, sideLabel, nodeLabel;
  public int group;

  public byte getPlacement() { return alongEdge; }
  public byte getPlacementAlongEdge() { return alongEdge; }
  public byte getSideOfEdge() { return sideOfEdge; }
  public double getDistance() { return distance; }
  public double spacing() { return distance; }
  public boolean isAtSource() { return (alongEdge & 1) != 0; }
  public boolean isSourceEnd() { return isAtSource(); }
  public boolean isAtTarget() { return (alongEdge & 2) != 0; }
  public boolean isAtCenter() { return (alongEdge & 4) != 0; }
  public boolean isNearSource() { return (alongEdge & 8) != 0; }
  public boolean isNearTarget() { return (alongEdge & 16) != 0; }
  public boolean isOnEdge() { return (sideOfEdge & 32) != 0; }
  public boolean isLeftOfEdge() { return (sideOfEdge & 64) != 0; }
  public boolean isLeftSided() { return isLeftOfEdge(); }
  public boolean isRightOfEdge() { return (sideOfEdge & 128) != 0; }
  public boolean isRightSided() { return isRightOfEdge(); }
  public boolean isFree() { return free; }
  public boolean isPlaceable() { return placeable; }
  public boolean isForced() { return forced; }
  public boolean isFixed() { return fixed; }
  public boolean isSideLabel() { return sideLabel; }
  public boolean isNodeLabel() { return nodeLabel; }
  public int getGroup() { return group; }
}
