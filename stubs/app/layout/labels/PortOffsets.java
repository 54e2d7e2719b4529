// Stand-in for the polyline router's node label box: the label's box moved to the node.
package app.layout.labels;

import app.geom.Rect;
import app.layout.NodeBounds;
import app.layout.PortLabel;

final class PortOffsets {
  private PortOffsets() {}

  static Rect getLabelBounds(PortLabel label, NodeBounds node) {
    Rect b = label.getBox();
    return new Rect(node.x + b.x, node.y + b.y, b.width, b.height);
  }
}
