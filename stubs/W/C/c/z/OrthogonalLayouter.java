// Stand-in for the diagram library's line-parameter reader: the Insets child of a column or row element.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.c.LayoutParams;
import org.w3c.dom.Node;

class OrthogonalLayouter implements ElementVisitor {
  private final LayoutParams params;

  OrthogonalLayouter(TableNodeSerializer serializer, LayoutParams params, GraphReadContext context) {
    this.params = params;
  }

  public boolean visit(Node child) {
    if ("Insets".equals(child.getLocalName())) params.setInsets(TableNodeSerializer.readInsets(child));
    return true;
  }
}
