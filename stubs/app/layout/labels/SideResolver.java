// Stand-in for the polyline router's turn direction between two slots: towards the second slot across the segment.
package app.layout.labels;

import app.layout.LabelSide;

final class SideResolver {
  private SideResolver() {}

  static LabelSide resolve(PortSlot from, PortSlot to, LabelSide direction) {
    boolean up = to.getFrame().getCenter() >= from.getFrame().getCenter();
    return direction.isHorizontal() ? (up ? LabelSide.DOWN : LabelSide.UP) : (up ? LabelSide.RIGHT : LabelSide.LEFT);
  }
}
