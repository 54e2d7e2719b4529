// Stand-in for the polyline router's obstacle set: the label placements added, each with its spacing.
package app.layout.labels;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConstraintSet {
  public final Map<LabelPlacement, Double> placements = new LinkedHashMap<>();

  public void add(LabelPlacement placement, double spacing) { placements.put(placement, spacing); }
}
