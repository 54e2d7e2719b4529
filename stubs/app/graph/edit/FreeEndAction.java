// Stand-in for the diagram library's action for a free segment end at a node: the end and its direction.
package app.graph.edit;

class FreeEndAction extends EdgeAction {
  final FreeEnd end;
  final byte direction;

  FreeEndAction(BendEditMode mode, double reach, FreeEnd end, byte direction) { super(mode, reach); this.end = end; this.direction = direction; }
}
