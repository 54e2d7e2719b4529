// Stand-in for the diagram library's cursor over a list of tools or handles: start, end, forward, back, and the
// handle view of the same cursor (hasHandle, getHandle, consume).
package app.graph.base;

import app.graph.BoxList;
import app.graph.edit.Handle;

public class NavigationTool {
  private final BoxList list;
  private int i;

  public NavigationTool(BoxList list) { this.list = list; }

  public Object current() { return list.get(i); }
  public boolean isValid() { return i >= 0 && i < list.size(); }
  public void moveToStart() { i = 0; }
  public void moveToEnd() { i = list.size() - 1; }
  public void advance() { i++; }
  public void retreat() { i--; }

  public boolean hasHandle() { return isValid(); }
  public Handle getHandle() { return (Handle) current(); }
  public void consume() { advance(); }
}
