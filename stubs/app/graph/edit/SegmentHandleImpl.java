// Stand-in for the diagram library's segment handle of a bend edit mode (P20): the mode's edited path, and ending
// its edit without applying it.
package app.graph.edit;

import app.graph.SegmentHandle;

class SegmentHandleImpl implements SegmentHandle {
  private final BendEditMode mode;

  SegmentHandleImpl(BendEditMode mode) { this.mode = mode; }

  public Object path() { return BendEditMode.editedPathOf(mode); }
  public void cancel() { BendEditMode.endEditing(mode); }
}
