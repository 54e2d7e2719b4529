// Stand-in for the diagram library's node list.
package app.graph;

import java.util.ArrayList;

public class LabelList extends ArrayList<LabelEdge> {
  public LabelEdgeIterator labelEdges() { return new LabelEdgeIterator(this); }
}
