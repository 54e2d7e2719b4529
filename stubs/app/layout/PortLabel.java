// Stand-in for the diagram library's node label layout: its box relative to the node.
package app.layout;

public class PortLabel {
  private final app.geom.Rect box;

  public PortLabel(app.geom.Rect box) { this.box = box; }

  public app.geom.Rect getBox() { return box; }
}
