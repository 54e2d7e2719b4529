// Stand-in for the diagram library's cursor over handles: hasNext, current, advance over a copy of a list.
package app.graph.edit;

import java.util.ArrayList;
import java.util.List;

public class Cursor {
  private final List<BendHandle> handles;
  private int i;

  public Cursor(List<BendHandle> handles) { this.handles = new ArrayList<>(handles); }

  public boolean hasNext() { return i < handles.size(); }
  public BendHandle current() { return handles.get(i); }
  public void advance() { i++; }
}
