// Stand-in for the diagram library's node: a graph item with a node model.
package W.y;

import W.model.NodeModel;

public class GraphNode extends GraphItem {
  private NodeModel model = new NodeModel();

  public NodeModel getModel() { return model; }
  public void setModel(NodeModel model) { this.model = model; }
}
