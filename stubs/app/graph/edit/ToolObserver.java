// Stand-in for the diagram library's cursor over the items a tool works on: the current tool, moving to the
// first or last, and the held handles one at a time (consume moves on).
package app.graph.edit;

public interface ToolObserver {
  Tool getTool();
  void activate();
  void deactivate();
  boolean hasHandle();
  Handle getHandle();
  void consume();
}
