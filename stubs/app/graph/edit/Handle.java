// Stand-in for the diagram library's handle of an edge: a point of its path that can be selected and dragged.
package app.graph.edit;

import app.graph.Edge;

public class Handle {
  private final Edge edge;
  double x, y;
  private boolean selected;

  public Handle(Edge edge, double x, double y) { this.edge = edge; this.x = x; this.y = y; }

  public Edge edge() { return edge; }
  public double x() { return x; }
  public double y() { return y; }
  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }
}
