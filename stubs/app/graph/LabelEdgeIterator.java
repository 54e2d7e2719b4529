// Stand-in for the diagram library's node cursor: ok, labelEdge, next over a copy of a node list (the item cursor).
package app.graph;

import java.util.List;

public class LabelEdgeIterator extends EdgeIterator {
  public LabelEdgeIterator(List<LabelEdge> nodes) { super(nodes); }

  public LabelEdge labelEdge() { return node(); }
}
