// Stand-in for the diagram library's data-map keys of a layout graph (EDGE_LABELS is the other name of EDGE_LABEL_KEY).
package app.layout;

public final class LayerKeys {
  private LayerKeys() {}

  public static final Object EDGE_LABEL_KEY = "EDGE_LABEL_KEY";
  public static final Object EDGE_LABELS = EDGE_LABEL_KEY;
  public static final Object NODE_LABELS = "NODE_LABEL_KEY";
  public static final Object IGNORED_LABEL_KEY = "IGNORED_LABEL_KEY";
}
