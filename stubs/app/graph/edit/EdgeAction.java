// Stand-in for the diagram library's action a snapping policy takes for a dragged segment: the edit mode it
// belongs to and how far it reaches.
package app.graph.edit;

public abstract class EdgeAction {
  final BendEditMode mode;
  final double reach;

  EdgeAction(BendEditMode mode, double reach) { this.mode = mode; this.reach = reach; }
}
