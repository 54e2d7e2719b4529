// Stand-in for the diagram library's node frame.
package app.layout;

public class NodeBounds extends app.geom.Rect {
  public NodeBounds(double x, double y, double width, double height) { super(x, y, width, height); }
}
