// Stand-in for the diagram library's label layout state: the label stage, the gap between stacked labels, the
// nodes with side information, the collapsed-node markers, edge extents and the primary and secondary lookups.
package app.layout;

import app.graph.DataMap;
import app.graph.LabelMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LayoutState {
  private final LabelStage stage;
  private final double gap;
  private final LabelMap markers = new LabelMap();
  private final Set<Object> sided = new HashSet<>();
  private final Map<Object, Extent> extents = new HashMap<>();
  private DataMap primary;
  private final DataMap secondary = new DataMap();

  public LayoutState(LabelStage stage, double gap) { this.stage = stage; this.gap = gap; }

  public LabelStage labelPlacer() { return stage; }
  public double gap() { return gap; }
  public LabelMap labelMap() { return markers; }
  public boolean hasSide(Object node) { return sided.contains(node); }
  public void setSide(Object node) { sided.add(node); }
  public Extent extentOf(Object edge) { return extents.get(edge); }
  public void setExtent(Object edge, Extent e) { extents.put(edge, e); }
  public void setPrimaryMap(DataMap map) { primary = map; }

  public static DataMap primaryMap(LayoutState s) { return s.primary; }
  public static DataMap secondaryMap(LayoutState s) { return s.secondary; }
}
