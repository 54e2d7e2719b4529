// Stand-in for the diagram library's list cursor: ok, current, next, prev, toLast.
package app.graph;

import java.util.List;

public class BoxCursor {
  private final List<Object> list;
  private int i;

  BoxCursor(List<Object> list) { this.list = list; }

  public boolean ok() { return i >= 0 && i < list.size(); }
  public Object current() { return list.get(i); }
  public void next() { i++; }
  public void prev() { i--; }
  public void toLast() { i = list.size() - 1; }
}
