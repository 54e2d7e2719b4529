// Stand-in for the polyline router's geometry helpers: a label's box and the path through a candidate.
package app.layout.labels;

import app.graph.DataMap;
import app.geom.Rect;
import app.layout.LabelModel;
import app.layout.NodeBounds;
import app.layout.NodeLabelModel;

final class GeometryUtil {
  private GeometryUtil() {}

  /** The label's box: with no placement in the model, the middle of the line between the two nodes, grown by margin. */
  static Rect getLabelBounds(LabelModel model, NodeLabelModel edgeLayout, NodeBounds source, NodeBounds target, double margin) {
    double x = (source.getCenter().x + target.getCenter().x) / 2, y = (source.getCenter().y + target.getCenter().y) / 2;
    return new Rect(x - margin, y - margin, 2 * margin, 2 * margin);
  }

  static BendPath createBendPath(RouteCandidate candidate, DataMap crossingCosts) {
    return new BendPath(candidate.getFirstPort(), candidate.getSecondPort(), crossingCosts);
  }
}
