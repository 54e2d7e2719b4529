// Stand-in for the polyline router's candidate layouter. It moves each element node (ELEMENT_KEY data map) off
// the other nodes it overlaps, keeping minimumDistance, along the axis with the smaller move, for the iterations set.
package app.layout.labels;

import app.geom.Rect;
import app.graph.DataMap;
import app.graph.LabelEdge;
import app.graph.LabelMap;
import app.layout.Graph;
import app.layout.labeling.Layouter;

class OrthogonalLayouter extends Layouter {
  final LabelMap grouping, elements;
  final Grid grid;

  OrthogonalLayouter(LabelMap grouping, Grid grid, LabelMap elements) { this.grouping = grouping; this.grid = grid; this.elements = elements; }

  public void doLayout(Graph graph) {
    DataMap isElement = graph.getDataMap(ELEMENT_KEY);
    LabelEdge[] nodes = graph.getNodeArray();
    for (int round = 0; round < iterations; round++) {
      for (LabelEdge n : nodes) {
        if (isElement == null || !isElement.getBool(n)) continue;
        for (LabelEdge o : nodes) {
          if (o == n) continue;
          Rect a = graph.nodeRect(n), b = graph.nodeRect(o);
          double d = minimumDistance;
          if (!Rect.intersects(new Rect(a.x - d, a.y - d, a.width + 2 * d, a.height + 2 * d), b)) continue;
          double right = b.x + b.width + d - a.x, left = a.x + a.width + d - b.x;
          double down = b.y + b.height + d - a.y, up = a.y + a.height + d - b.y;
          double dx = right < left ? right : -left, dy = down < up ? down : -up;
          if (Math.abs(dx) <= Math.abs(dy)) graph.setLocation(n, a.x + dx, a.y);
          else graph.setLocation(n, a.x, a.y + dy);
        }
      }
    }
  }
}
