// Stand-in for the diagram library's insets: four side distances.
package W.geom;

public class Insets {
  public final double top, left, bottom, right;

  public Insets(double top, double left, double bottom, double right) {
    this.top = top; this.left = left; this.bottom = bottom; this.right = right;
  }

  public boolean equals(Object o) {
    return o instanceof Insets && ((Insets) o).top == top && ((Insets) o).left == left
        && ((Insets) o).bottom == bottom && ((Insets) o).right == right;
  }

  public int hashCode() { return java.util.Objects.hash(top, left, bottom, right); }

  public String toString() { return "Insets(" + top + ", " + left + ", " + bottom + ", " + right + ")"; }
}
