// Stand-in for the diagram library's item cursor over a copy of a list of nodes or edges: ok (also hasNext,
// isValid), the current item (node, current), next (also advance, skip) and reset.
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class EdgeIterator {
  private final List<?> items;
  private int i;

  public EdgeIterator(List<?> items) { this.items = new ArrayList<>(items); }

  public boolean ok() { return i < items.size(); }
  public boolean hasNext() { return ok(); }
  public boolean isValid() { return ok(); }
  public Object current() { return items.get(i); }
  public LabelEdge node() { return (LabelEdge) current(); }
  public void next() { i++; }
  public void advance() { i++; }
  public void skip() { i++; }
  public void reset() { i = 0; }
}
