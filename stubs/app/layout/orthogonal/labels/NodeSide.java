// Stand-in for the orthogonal layout's edge direction: NORTH, EAST, SOUTH, WEST.
package app.layout.orthogonal.labels;

public final class NodeSide {
  public static final NodeSide NORTH = new NodeSide("^"), EAST = new NodeSide(">"), SOUTH = new NodeSide("_"), WEST = new NodeSide("<");
  final String symbol;

  private NodeSide(String symbol) { this.symbol = symbol; }

  public boolean matches(NodeSide other) { return this == other; }
  public boolean isHorizontal() { return this == EAST || this == WEST; }
}
