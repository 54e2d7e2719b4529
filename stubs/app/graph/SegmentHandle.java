// Stand-in for the diagram library's handle of the segments being edited, which a graph holds while an edit mode drags
// them (P20): the edited path, and ending the edit.
package app.graph;

public interface SegmentHandle {
  Object path();
  void cancel();
}
