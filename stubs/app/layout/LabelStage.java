// Stand-in for the diagram library's label stage: labels are prepared for a side, placed, and applied; it keeps
// the side each label was prepared for and which labels were applied until released.
package app.layout;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LabelStage {
  private final Map<EdgeLabel, LabelSide> sides = new HashMap<>();
  private final Set<EdgeLabel> applied = new LinkedHashSet<>();

  public void init(Graph graph) { sides.clear(); applied.clear(); }
  public void prepare(Graph graph, EdgeLabel label, LabelSide side) { sides.put(label, side); }
  public void place(Graph graph, EdgeLabel label, LabelSide side) { prepare(graph, label, side); applyLabel(graph, label); }
  public void applyLabel(Graph graph, EdgeLabel label) { applied.add(label); }
  public void release(Graph graph) { sides.clear(); applied.clear(); }
  public LabelSide sideOf(EdgeLabel label) { return sides.get(label); }
  public Set<EdgeLabel> getApplied() { return applied; }
}
