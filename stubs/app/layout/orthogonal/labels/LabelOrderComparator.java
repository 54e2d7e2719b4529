// Stand-in for the orthogonal layout's label order on an edge: source labels, then centre ones, then target ones.
package app.layout.orthogonal.labels;

import app.layout.EdgeLabel;
import app.layout.LabelConstraints;
import java.util.Comparator;

class LabelOrderComparator implements Comparator<Object> {
  private static int rank(Object o) {
    LabelConstraints c = ((EdgeLabel) o).getConstraints();
    return c.isAtSource() ? 0 : c.isAtTarget() ? 2 : 1;
  }

  public int compare(Object a, Object b) { return Integer.compare(rank(a), rank(b)); }
}
