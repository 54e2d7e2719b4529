// Stand-in for the diagram library's action that extends the dragged segments from the press point.
package app.graph.edit;

class ExtendAction extends EdgeAction {
  ExtendAction(BendEditMode mode, double reach) { super(mode, reach); }
}
