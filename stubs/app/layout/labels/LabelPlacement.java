// Stand-in for the polyline router's label obstacle: a box on a path.
package app.layout.labels;

import app.geom.Rect;

public class LabelPlacement {
  public final Rect box;
  public final BendPath path;

  public LabelPlacement(Rect box, BendPath path) { this.box = box; this.path = path; }
}
