// Stand-in for the orthogonal layout's label-node order: by the number stored for each node, ascending or descending.
package app.layout.orthogonal.labels;

import app.graph.LabelMap;
import java.util.Comparator;

class LabelComparator implements Comparator<Object> {
  private final LabelMap keys;
  private final boolean descending;

  LabelComparator(LabelMap keys, boolean descending) { this.keys = keys; this.descending = descending; }

  public int compare(Object a, Object b) {
    int c = Double.compare(keys.getDouble(a), keys.getDouble(b));
    return descending ? -c : c;
  }
}
