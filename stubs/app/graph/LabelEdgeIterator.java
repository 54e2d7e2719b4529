// Stand-in for the diagram library's node cursor: ok, labelEdge, next over a copy of a node list.
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class LabelEdgeIterator {
  private final List<LabelEdge> nodes;
  private int i;

  public LabelEdgeIterator(List<LabelEdge> nodes) { this.nodes = new ArrayList<>(nodes); }

  public boolean ok() { return i < nodes.size(); }
  public LabelEdge labelEdge() { return nodes.get(i); }
  public void next() { i++; }
}
