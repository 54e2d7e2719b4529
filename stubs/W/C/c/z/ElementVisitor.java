// Stand-in for the diagram library's child-element callback: false ends the walk.
package W.C.c.z;

import org.w3c.dom.Node;

public interface ElementVisitor {
  boolean visit(Node child);
}
