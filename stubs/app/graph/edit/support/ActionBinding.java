// Stand-in for the diagram library's binding of a context action to a graph's group hierarchy: none for a graph
// that cannot hold groups.
package app.graph.edit.support;

import app.graph.edit.RenderTarget;
import app.graph.edit.hierarchy.GroupHierarchy;

public class ActionBinding extends GroupHierarchy {
  private ActionBinding(RenderTarget graph) { super(graph); }

  public static ActionBinding create(RenderTarget graph) { return graph.isHierarchic() ? new ActionBinding(graph) : null; }
}
