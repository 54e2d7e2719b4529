// Stand-in for the diagram library's node list.
package app.graph;

import java.util.ArrayList;
import java.util.Collection;

public class LabelList extends ArrayList<LabelEdge> {
  public LabelList() { }
  public LabelList(Collection<LabelEdge> nodes) { super(nodes); }
  public LabelList(EdgeIterator it) { for (; it.ok(); it.next()) add(it.node()); }

  public EdgeIterator nodes() { return new EdgeIterator(this); }
  public LabelEdgeIterator labelEdges() { return new LabelEdgeIterator(this); }
}
