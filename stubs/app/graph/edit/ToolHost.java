// Stand-in for the diagram library's host of tools: it hands out the filter that takes no item.
package app.graph.edit;

import app.graph.util.ObjectFilter;

public class ToolHost {
  public ObjectFilter rejectAll() { return new RejectAllFilter(this); }
}
