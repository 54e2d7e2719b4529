// Stand-in for the diagram library's group hierarchy of a graph: group nodes, their inner graphs (children lie
// there relative to the group's centre), parents, moving nodes into a group and taking a group's content out again.
package app.graph.edit.hierarchy;

import app.geom.Coord;
import app.graph.LabelEdge;
import app.graph.LabelList;
import app.graph.edit.GroupNodeRealizer;
import app.graph.edit.NodeRealizer;
import app.graph.edit.RenderTarget;
import java.awt.geom.Rectangle2D;

public class GroupHierarchy {
  protected final RenderTarget graph;

  protected GroupHierarchy(RenderTarget graph) { this.graph = graph; }

  /** A new empty group node in the given graph. */
  public LabelEdge createGroupNode(RenderTarget g) {
    LabelEdge n = new LabelEdge();
    g.addNode(n, new GroupNodeRealizer(0, 0, 60, 40));
    g.innerGraphs().put(n, new RenderTarget());
    return n;
  }

  /** A new group node around the given nodes, 10 beyond their bounds. */
  public LabelEdge createGroupNodeFor(LabelList nodes) {
    LabelEdge n = createGroupNode(graph);
    Rectangle2D r = null;
    for (LabelEdge c : nodes) r = r == null ? graph.getRealizer(c).getBounds() : r.createUnion(graph.getRealizer(c).getBounds());
    graph.getRealizer(n).setBounds(new Rectangle2D.Double(r.getX() - 10, r.getY() - 10, r.getWidth() + 20, r.getHeight() + 20));
    return n;
  }

  /** Shows the group node as its closed folder. */
  public LabelEdge createFolderNode(LabelEdge group) {
    GroupNodeRealizer r = (GroupNodeRealizer) graph.getRealizer(group);
    r.setActiveChild(r.getChild(1));
    return group;
  }

  /** Moves the nodes into the group's inner graph, relative to the group's centre. */
  public void moveToGroup(LabelList nodes, LabelEdge group) {
    Coord c = graph.getCenter(group);
    for (LabelEdge n : nodes) {
      NodeRealizer r = graph.removeNode(n);
      r.setLocation(r.getX() - c.x, r.getY() - c.y);
      getInnerGraph(group).addNode(n, r);
      graph.parents().put(n, group);
    }
  }

  /** Moves the group's children back into this graph, still relative to the centre. */
  public void removeContent(LabelEdge group) {
    RenderTarget inner = getInnerGraph(group);
    for (LabelEdge n : inner.getNodes()) {
      graph.addNode(n, inner.removeNode(n));
      graph.parents().remove(n);
    }
  }

  public LabelEdge getParent(LabelEdge n) { return graph.parents().get(n); }
  public boolean isGroupNode(LabelEdge n) { return graph.innerGraphs().containsKey(n); }
  public RenderTarget getInnerGraph(LabelEdge group) { return graph.innerGraphs().get(group); }
}
