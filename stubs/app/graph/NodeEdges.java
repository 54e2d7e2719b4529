// Stand-in for the diagram library's edge set of a node.
package app.graph;

public interface NodeEdges {
  EdgeCursor edges();
}
