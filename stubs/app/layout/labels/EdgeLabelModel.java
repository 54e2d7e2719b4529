// Stand-in for the polyline router's label settings: its constraint set, spacing and label placements.
package app.layout.labels;

import app.geom.Rect;

public class EdgeLabelModel {
  private final ConstraintSet constraints = new ConstraintSet();
  private final double spacing;

  public EdgeLabelModel(double spacing) { this.spacing = spacing; }

  public Object getConstraints() { return constraints; }
  public double getSpacing() { return spacing; }
  public LabelPlacement createPlacement(Rect box, BendPath path) { return new LabelPlacement(box, path); }
}
