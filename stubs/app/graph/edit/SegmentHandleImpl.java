// Stand-in for the diagram library's segment handle of a bend edit mode.
package app.graph.edit;

import app.graph.SegmentHandle;

class SegmentHandleImpl implements SegmentHandle {
  final BendEditMode mode;

  SegmentHandleImpl(BendEditMode mode) { this.mode = mode; }
}
