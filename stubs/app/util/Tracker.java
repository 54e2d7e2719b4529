// Stand-in for the diagram library's graph hider: hidden edges leave the graph until unhideAll puts them back.
package app.util;

import app.graph.Edge;
import app.layout.Graph;
import java.util.ArrayList;
import java.util.List;

public class Tracker {
  private final Graph graph;
  private final List<Edge> hidden = new ArrayList<>();

  public Tracker(Graph graph) { this.graph = graph; }

  public void hide(Edge e) { graph.removeEdge(e); hidden.add(e); }

  public void unhideAll() {
    for (Edge e : hidden) graph.reinsertEdge(e);
    hidden.clear();
  }
}
