// Stand-in for the diagram library's hook of a context action, called before and after it changes a node.
package app.graph.edit;

import app.graph.LabelEdge;

public interface ActionHandler {
  void onPressed(LabelEdge node);
  void onReleased(LabelEdge node);
}
