// Stand-in for the diagram library's node box as an edge path's end sees it; the same box as LabelBox.
package app.graph.edit;

import java.awt.geom.Rectangle2D;

public class NodeBox extends LabelBox {
  public NodeBox(Rectangle2D r) { super(r); }
}
