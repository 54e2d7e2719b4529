// Stand-in for the diagram library's Row element reader: its insets (through the line-parameter reader) and nested rows.
package W.C.c.z;

import W.C.c.read.GraphReadContext;
import W.y.c.Row;
import org.w3c.dom.Node;

class RowElementVisitor implements ElementVisitor {
  private final TableNodeSerializer serializer;
  private final Row row;
  private final GraphReadContext context;

  RowElementVisitor(TableNodeSerializer serializer, Row row, GraphReadContext context) {
    this.serializer = serializer; this.row = row; this.context = context;
  }

  public boolean visit(Node child) {
    if ("Rows".equals(child.getLocalName())) TableNodeSerializer.delegateReadChildElements(serializer, row, child, context);
    else if ("Insets".equals(child.getLocalName()))
      TableNodeSerializer.delegateReadSubElements(serializer, row, child.getParentNode(), context);
    return true;
  }
}
