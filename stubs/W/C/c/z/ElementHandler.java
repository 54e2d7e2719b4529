// Stand-in for the diagram library's graph-element handler: checks one element of the file being read.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.GraphContext;
import org.w3c.dom.Node;

interface ElementHandler {
  void checkConfiguration(Node pNode, GraphContext pContext, GraphReadContext pReadContext);
}
