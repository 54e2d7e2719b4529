// Stand-in for the diagram library's obstacle strategy: the boxes a node takes (its frame).
package app.layout.orthogonal.boxes;

import app.graph.BoxList;
import app.graph.LabelEdge;
import app.layout.Graph;

public class LabelStrategy {
  public BoxList getBoxes(Graph graph, LabelEdge node) {
    BoxList boxes = new BoxList();
    boxes.add(graph.nodeBounds(node));
    return boxes;
  }
}
