// Stand-in for the polyline router's label order in a group: wider labels first, or (on reversed edges) narrower first.
package app.layout.labels;

import app.layout.EdgeLabel;
import java.util.Comparator;

class LabelComparator implements Comparator<Object> {
  private final boolean reversed;

  LabelComparator(boolean reversed) { this.reversed = reversed; }

  public int compare(Object a, Object b) {
    int c = Double.compare(((EdgeLabel) b).getWidth(), ((EdgeLabel) a).getWidth());
    return reversed ? -c : c;
  }
}
