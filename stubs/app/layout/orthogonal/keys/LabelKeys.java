// Stand-in for the diagram library's orthogonal layout keys.
package app.layout.orthogonal.keys;

public final class LabelKeys {
  private LabelKeys() {}

  /** Nodes whose edges' labels stay where they are. */
  public static final Object LABELED_NODES_KEY = "LABELED_NODES_KEY";
}
