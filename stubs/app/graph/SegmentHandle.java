// Stand-in for the diagram library's handle of the segments being edited, which a graph holds while an edit mode drags
// them.
package app.graph;

public interface SegmentHandle {
}
