package app.graph.edit;

import java.awt.geom.Rectangle2D;

/**
Visits a <code>Node</code> object together with a rectangle
describing bounds. */
public interface BoundsVisitor {
  /**
  The callback method which is invoked for a node.
  @param n the node.
  @param r the bounds which can be modified by the visitor.
  */
  public void visit(Node n, Rectangle2D r);
}
