// Stand-in for the diagram library's node halo: the free margin kept on each side.
package app.layout;

public class NodeMargin {
  public final double top, left, bottom, right;

  public NodeMargin(double top, double left, double bottom, double right) {
    this.top = top; this.left = left; this.bottom = bottom; this.right = right;
  }
}
