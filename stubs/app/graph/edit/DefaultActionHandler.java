// Stand-in for the diagram library's default context-action hook: it leaves the node as it is.
package app.graph.edit;

import app.graph.LabelEdge;

public class DefaultActionHandler implements ActionHandler {
  public void onPressed(LabelEdge node) { }
  public void onReleased(LabelEdge node) { }
}
