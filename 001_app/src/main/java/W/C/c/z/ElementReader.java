/*
 * Contract for reading one DOM node into a graph item.
 */
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.GraphItem;

import org.w3c.dom.Node;

public interface ElementReader
{
  void read(GraphItem pGraph, Node pNode, GraphReadContext pContext);
}
