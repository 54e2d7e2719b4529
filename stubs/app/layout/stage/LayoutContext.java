// Stand-in for the diagram library's layout context: the graph, its listeners, excluded edges and label nodes.
package app.layout.stage;

import app.graph.Edge;
import app.graph.LabelEdge;
import app.layout.Graph;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutContext {
  private final Graph graph;
  private final List<LayoutStage> listeners = new ArrayList<>();
  private final Set<Edge> excluded = new HashSet<>();
  private final List<LabelEdge> labelNodes = new ArrayList<>();

  public LayoutContext(Graph graph) { this.graph = graph; }

  public Graph getGraph() { return graph; }
  public void addListener(LayoutStage l) { listeners.add(l); }
  public void removeListener(LayoutStage l) { listeners.remove(l); }
  public List<LayoutStage> getListeners() { return listeners; }
  public boolean isExcluded(Edge e) { return excluded.contains(e); }
  public void exclude(Edge e) { excluded.add(e); }
  public void addLabelNode(LabelEdge n) { labelNodes.add(n); }
  public List<LabelEdge> getLabelNodes() { return labelNodes; }
}
