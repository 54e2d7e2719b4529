// Stand-in for the diagram library's node: its outgoing edges (the left side) and incoming edges (the right side).
package app.graph;

import java.util.ArrayList;
import java.util.List;

public class LabelEdge extends NodeEdges {
  final List<Edge> out = new ArrayList<>();
  final List<Edge> in = new ArrayList<>();

  public int degree() { return out.size() + in.size(); }
  public int leftCount() { return out.size(); }
  public int rightCount() { return in.size(); }
  public EdgeCursor leftEdges() { return new EdgeCursor(out); }
  public EdgeCursor rightEdges() { return new EdgeCursor(in); }
  public Edge getInEdge() { return in.isEmpty() ? null : in.get(0); }
  public Edge getOutEdge() { return out.isEmpty() ? null : out.get(0); }
  public Edge getFirstEdge() { return out.isEmpty() ? getInEdge() : out.get(0); }

  public EdgeCursor edges() {
    List<Edge> all = new ArrayList<>(out);
    all.addAll(in);
    return new EdgeCursor(all);
  }
}
