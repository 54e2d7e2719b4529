// Stand-in for the diagram library's listener told when an animation captures and restores a node.
package app.graph.edit;

public interface EdgeEnd {
  void onCapture(NodeObject node);
  void onRestore(NodeObject node);
}
