// Stand-in for the diagram library's grouping keys.
package app.layout.grouping;

public final class GroupKeys {
  private GroupKeys() {}

  /** Marks the group nodes. */
  public static final Object GROUP_NODE_KEY = "GROUP_NODE_KEY";
}
