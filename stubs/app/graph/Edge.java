// Stand-in for the diagram library's edge: a source node and a target node, the graph that holds it and whether
// its tidied path starts horizontally.
package app.graph;

public class Edge {
  private final LabelEdge source, target;
  private Object graph;
  private boolean horizontal;

  /** Links the edge to the out-edges of source and the in-edges of target. */
  public Edge(LabelEdge source, LabelEdge target) {
    this.source = source; this.target = target;
    link();
  }

  public void link() { source.out.add(this); target.in.add(this); }

  public void unlink() { source.out.remove(this); target.in.remove(this); }

  public LabelEdge source() { return source; }
  public LabelEdge target() { return target; }
  public LabelEdge getSource() { return source; }
  public LabelEdge getTarget() { return target; }
  public LabelEdge getSourceLabel() { return source; }
  public LabelEdge getTargetLabel() { return target; }
  public Object getRenderTarget() { return graph; }
  public void setRenderTarget(Object graph) { this.graph = graph; }
  public boolean isHorizontal() { return horizontal; }
  public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }
}
