// Stand-in for the diagram library's chain of the bends of an edge; BendPath is the same chain with its editing.
package app.graph.edit;

import app.graph.Edge;
import java.util.ArrayList;
import java.util.List;

public class HandleChain {
  final RenderTarget graph;
  final Edge edge;
  final List<BendHandle> handles = new ArrayList<>();

  HandleChain(RenderTarget graph, Edge edge) { this.graph = graph; this.edge = edge; }

  public int size() { return handles.size(); }
  public BendHandle handleAt(int i) { return i >= 0 && i < handles.size() ? handles.get(i) : null; }
}
