// Stand-in for the diagram library's direction of a segment or side of a label: UP (also TOP), RIGHT, DOWN (also
// BOTTOM), LEFT. Horizontal means LEFT or RIGHT; increasing means RIGHT or DOWN.
package app.layout;

public final class LabelSide {
  public static final LabelSide UP = new LabelSide(0), RIGHT = new LabelSide(1), DOWN = new LabelSide(2), LEFT = new LabelSide(3);
  public static final LabelSide TOP = UP, BOTTOM = DOWN;
  private final int code;

  private LabelSide(int code) { this.code = code; }

  public int getCode() { return code; }
  public boolean isHorizontal() { return code % 2 == 1; }
  public boolean isVertical() { return code % 2 == 0; }
  public boolean isIncreasing() { return code == 1 || code == 2; }
  public LabelSide opposite() { return code == 0 ? DOWN : code == 1 ? LEFT : code == 2 ? UP : RIGHT; }
}
