// Stand-in for the diagram library's nesting node: a node that holds nested nodes.
package W.y;

import java.util.ArrayList;
import java.util.List;

public class Graph extends GraphNode {
  private final List<GraphNode> nodes = new ArrayList<>();

  public void addNode(GraphNode n) { nodes.add(n); }
  public List<GraphNode> getNodes() { return nodes; }
}
