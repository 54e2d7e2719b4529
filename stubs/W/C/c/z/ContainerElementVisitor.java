// Stand-in for the diagram library's Columns/Rows element reader: adds a column or row to the container per child.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.c.TableContainer;
import org.w3c.dom.Node;

class ContainerElementVisitor implements ElementVisitor {
  private final TableNodeSerializer serializer;
  private final TableContainer parent;
  private final GraphReadContext context;

  ContainerElementVisitor(TableNodeSerializer serializer, TableContainer parent, GraphReadContext context) {
    this.serializer = serializer; this.parent = parent; this.context = context;
  }

  public boolean visit(Node child) {
    if ("Column".equals(child.getLocalName())) serializer.readColumn(parent.addColumn(), child, context);
    else if ("Row".equals(child.getLocalName())) serializer.readRow(parent.addRow(), child, context);
    return true;
  }
}
