// Stand-in for the diagram library's group of overlay entries around a node: its graph, its child entries, the
// entries collected for the candidates (neighbour nodes and the overlays joining them), and the nodes that block.
package app.graph.edit;

import app.graph.LabelEdge;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OverlayGroup {
  final RenderTarget graph;
  final List<Object> children = new ArrayList<>();
  final List<Object> entries = new ArrayList<>();
  final Set<LabelEdge> blocked = new HashSet<>();

  public OverlayGroup(RenderTarget graph) { this.graph = graph; }

  public NodeIterator candidates(LabelEdge node) { return new CandidateIterator(this, node); }
  public List<Object> getEntries() { return entries; }
  public void block(LabelEdge node) { blocked.add(node); }
}
