// Stand-in for the diagram library's side of a node where an edge end attaches: 0 none, 1 north (above),
// 2 south, 4 east, 8 west.
package app.graph.layout;

public final class Side {
  private final byte code;

  private Side(byte code) { this.code = code; }

  public static Side of(byte code) { return new Side(code); }

  public byte getCode() { return code; }
  public boolean isNone() { return code == 0; }
  public boolean isNorth() { return code == 1; }
  public boolean isSouth() { return code == 2; }
  public boolean isEast() { return code == 4; }
  public boolean isWest() { return code == 8; }
  public boolean equals(Object o) { return o instanceof Side && ((Side) o).code == code; }
  public int hashCode() { return code; }
  public String toString() { return "Side(" + code + ")"; }
}
