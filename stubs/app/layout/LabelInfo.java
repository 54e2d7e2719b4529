// Stand-in for the diagram library's node label insets: the space a node's labels add around it.
package app.layout;

public class LabelInfo {
  public static final Object INSETS_KEY = "NODE_LABEL_INSETS_KEY";
  public static final LabelInfo EMPTY = new LabelInfo(0, 0, 0, 0);
  public final double top, left, bottom, right;

  public LabelInfo(double top, double left, double bottom, double right) {
    this.top = top; this.left = left; this.bottom = bottom; this.right = right;
  }

  /** The insets stored for the node in the graph's insets map, or null. */
  public static LabelInfo of(Graph graph, Object node) {
    app.graph.DataMap map = graph.getDataMap(INSETS_KEY);
    return map == null ? null : (LabelInfo) map.get(node);
  }

  public boolean equals(Object o) {
    return o instanceof LabelInfo && ((LabelInfo) o).top == top && ((LabelInfo) o).left == left
        && ((LabelInfo) o).bottom == bottom && ((LabelInfo) o).right == right;
  }

  public int hashCode() { return java.util.Objects.hash(top, left, bottom, right); }
}
