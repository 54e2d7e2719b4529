// Stand-in for the diagram library's nested-node reader: a Node element inside a table node becomes a node with its frame.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.GraphItem;
import W.y.GraphNode;
import W.y.c.C;
import org.w3c.dom.Node;

class NestedNodeReader implements ElementReader {
  private final C owner;

  NestedNodeReader(C owner) { this.owner = owner; }

  static boolean canRead(Node pNode) { return "Node".equals(pNode.getLocalName()); }

  GraphNode createNode(GraphReadContext pContext, Node pNode) { return new GraphNode(); }

  void readNode(GraphReadContext pContext, Node pNode, GraphNode n) { read(n, pNode, pContext); }

  public void read(GraphItem pGraph, Node pNode, GraphReadContext pContext) {
    AbstractNodeSerializer.readFrame(pGraph, pNode);
  }
}
